/*
 * Joins two path pieces with exactly one forward slash between them, turning backslashes into
 * slashes.
 */
package com.mimerio.aristonnet.helpers

//InternalAPI}}

object WebPath {
    fun combine(path1: String, path2: String): String {
        // These checks run before backslashes are replaced, so combine("", "x\\y") returns "x\\y"
        // unchanged.
        if (path2.length == 0)
            return (path1)
        if (path1.length == 0)
            return (path2)

        var str1 = path1.replace("\\", "/")
        var str2 = path2.replace("\\", "/")

        // For example, "a/b//" and "/c" become "a/b" and "c", giving "a/b/c".
        while (str1.endsWith("/"))
            str1 = str1.dropLast(1)

        while (str2.startsWith("/"))
            if (str2.length > 0)
                str2 = str2.substring(1)

        return str1 + "/" + str2
    }
}
//InternalAPI}}}}}
