/*
 * Helpers for digit checks, query-string parsing and joining with a separator.
 */
package cn.com.talletia.commons

fun isAllDigit(str: String): Boolean {
  if (str.isEmpty()) {
    return false
  }
  return Regex("^\\d+$").matches(str)
}

//[?name=aa&age=bb]

fun getUrlParams(url: String?): Map<String, String> {
  val params = HashMap<String, String>()
  if (url == null || url.isEmpty()) return params
  try {
    // With no "?", lastIndexOf gives -1 and the whole string is parsed, so "a?name=aa&age=bb" and
    // "name=aa&age=bb" both yield {name=aa, age=bb}.
    val urlParams = url.substring(url.lastIndexOf("?") + 1)
    val split = urlParams.split("&".toRegex()).dropLastWhile { it.isEmpty() }
    for (item in split) {
      val array = item.split("=".toRegex()).dropLastWhile { it.isEmpty() }
      // Items like "k=" or "k" are skipped; "a=b=c" keeps "b", and a repeated key keeps its last
      // value.
      if (array.size >= 2) {
        params.put(array[0], array[1])
      }
    }
  } catch (e: Exception) {
    e.printStackTrace()
  }

  return params
}

/**
 * 用指定的字符串拼接数组
 * @param strArray 数组
 * @param joinStr 拼接符
 * */
fun joinString(strArray: List<String>?, joinStr: String): String {
  val stringBuffer = StringBuffer()

  strArray?.apply {
    val size = this.size
    for (i in 0..size - 1) {
      stringBuffer.append(strArray[i])
      if (i < size - 1) {
        stringBuffer.append(joinStr)
      }
    }
  }

  return stringBuffer.toString()
}

/**
 * 用指定的字符串拼接数组
 * @param strArray 数组
 * @param joinStr 拼接符
 * */
fun joinString(strArray: Array<String>?, joinStr: String): String {
  var stringBuffer = StringBuffer()

  if(strArray != null && strArray.isNotEmpty()) {
    for (str in strArray) {
      stringBuffer.append(joinStr)
      stringBuffer.append(str)
    }
    // Each item is preceded by joinStr and the leading one is then removed: ["a","b"] with ","
    // builds ",a,b" and returns "a,b"; null or empty arrays give "".
    stringBuffer = stringBuffer.delete(0, joinStr.length)
  }

  return stringBuffer.toString()
}
