/*
 * The device's file system on one point where Robolectric's ShadowLinux differs from it: opening a
 * file that doesn't exist, without O_CREAT, fails with ENOENT instead of creating an empty file (as
 * BitmapFactory.decodeFile of a file just moved away would).
 */
package stubs.device;

import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.File;
import java.io.FileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class LinuxOpen extends ShadowLinux {

	@Implementation
	@Override
	protected FileDescriptor open(String path, int flags, int mode) throws ErrnoException {
		if ((flags & OsConstants.O_CREAT) == 0 && !new File(path).exists()) {
			throw new ErrnoException("open", OsConstants.ENOENT);
		}
		return super.open(path, flags, mode);
	}
}
