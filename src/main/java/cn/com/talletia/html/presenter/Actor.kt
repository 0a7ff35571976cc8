package cn.com.talletia.html.presenter

/**
 * <h2>演员</h2>
 */
interface Actor
