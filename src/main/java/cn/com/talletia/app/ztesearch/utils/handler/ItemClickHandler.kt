package cn.com.talletia.app.ztesearch.utils.handler

/**
 * describe :The interface for handle item click event
 *
 */
interface ItemClickHandler
