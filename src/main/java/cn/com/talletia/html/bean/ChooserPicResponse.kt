package cn.com.talletia.html.bean

/**
 * A picked picture as the page gets it: the same fields as ImageListItem.
 */
typealias ChooserPicResponse = ImageListItem
