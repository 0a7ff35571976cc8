package cn.com.talletia.app.space.ifs

/**
 * 选人需要的特定参数
 */
interface ChooseMemberInterface {

    /**
     * 空间成员
     */
    val spaceMemberFlag: Int

    /**
     * 内容编辑者
     */
    val editorFlag: Int
}
