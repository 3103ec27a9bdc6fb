// Stand-in for the Matisse fork (com.zhihu.matisse): where the picker's camera tile saves a photo:
// the public Pictures folder (isPublic) or the app's own, in the given sub-directory, shared
// through the FileProvider of the given authority.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
