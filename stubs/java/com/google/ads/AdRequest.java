/*
 * Stand-in for the ad service's request (an outside SDK that is not rebuilt here); it carries
 * nothing.
 */
package com.google.ads;

/**
 * The SDK's AdRequest has setters such as addKeyword and setTesting; this empty stub has none.
 */
public class AdRequest {
}
