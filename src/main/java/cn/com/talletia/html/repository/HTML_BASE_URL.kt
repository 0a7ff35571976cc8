/*
 * Holds a top-level base URL that any code can reassign at runtime, since it is a var.
 */
package cn.com.talletia.html.repository

var BASE_URL = "https://api.corp.example:443/frame-console/"
