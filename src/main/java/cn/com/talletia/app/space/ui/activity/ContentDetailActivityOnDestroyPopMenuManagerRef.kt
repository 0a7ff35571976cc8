package cn.com.talletia.app.space.ui.activity
