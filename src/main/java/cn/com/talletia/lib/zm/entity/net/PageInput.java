package cn.com.talletia.lib.zm.entity.net;

/**
 * The page (number, size, sort, type, language) of a list request: the framework's PageInput.
 */
public class PageInput extends com.talletia.itp.ssb.framework.base.entity.phone.PageInput {
}
