package cn.com.talletia.app.ztesearch.utils.exception

/** Thrown for a search type string that no SearchType stands for. */
class UnkownTypeException : RuntimeException()
