/*
 * Checks that listDir returns the three text files of a test resource directory. The names are
 * compared in sequence, so the test relies on the order the file system lists them.
 */
package cn.edu.dorreria.nanonlp.utilsTest;

import cn.edu.dorreria.nanonlp.utils.OsUtils;

import org.junit.Assert;
import org.junit.Test;

public class OsUtilsTest {
    /**
     * 测试列目录函数
     * @throws Exception 报错
     */
    @Test
    public void listDir() throws Exception {
        String dir1 = "src/test/resources/cn/edu/ustc/nanonlp/osUtilsTest/dir1";
        String[] fns = {"1.txt", "2.txt", "3.txt"};
        Assert.assertArrayEquals("OsUtils.listDir", fns, OsUtils.listDir(dir1).toArray());
    }
}
