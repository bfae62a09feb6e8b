/*
 * Small file-system helpers: listing the plain files directly inside a directory by name, and
 * joining path parts with the platform separator.
 */
package cn.edu.dorreria.nanonlp.utils;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * 文件相关工具
 */
public class OsUtils {
    /**
     * 遍历某个文件夹下的文件
     *
     * @param path 文件夹路径
     * @return 文件夹下所有文件名
     */
    public static ArrayList<String> listDir(String path) throws Exception {
        ArrayList<String> fileNames = new ArrayList<>();
        File dir = new File(path);
        // A missing path also fails this test, so it gets the same exception.
        if (!dir.isDirectory()) {
            throw new Exception(String.format("%s is not directory", path));
        }
        // File.listFiles gives no order guarantee, and the subdirectories it returns are skipped
        // below.
        File[] tempList = dir.listFiles();
        for (File tempFile : tempList) {
            if (tempFile.isFile()) {
                fileNames.add(tempFile.getName());
            }
        }
        return fileNames;
    }

    /**
     * 拼接文件路径,相当于python中的os.path.join
     *
     * @param dir      文件夹路径
     * @param fileName 文件(夹)名
     * @return 完整路径
     */
    public static String join(String dir, String fileName) {
        return Paths.get(dir, fileName).toString();
    }
}
