/*
 * Builds a random name from a UUID with its dashes removed, giving 32 hex characters.
 */
package com.brinoria.qietubao.util;

import java.util.UUID;

public class FileNameUtils {

    /**
     * 生成不重复的文件名（不含扩展名）
     */
    public static String createFileName() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
