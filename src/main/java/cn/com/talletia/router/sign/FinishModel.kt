package cn.com.talletia.router.sign

/** 签署完成后执行的动作: type is stored with the sign data (isFinishApp). */
enum class FinishModel(val type: Int) {
    HANDLE(0),          //由调用方处理
    FINISH(1)           //退出应用
}
