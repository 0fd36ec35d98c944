package com.welneza.zhongyi.utils;

import java.io.File;

/**
 * Empties cache folders.
 */
public class CacheCleaner {

    private CacheCleaner() {
    }

    /**
     * Deletes everything inside the folder (files and sub-folders); the folder itself stays.
     */
    public static void deleteFilesByDirectory(File directory) {
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] children = directory.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteFilesByDirectory(child);
            }
            child.delete();
        }
    }
}
