package cn.com.talletia.lib.zm.module.account.checknet.ifs;

/** 
 * 描述：诊断网络连通性回调方法
 * <br>
  */
public interface ICheckNetCallBack {
     /**
      *  网络连通状态变化时回调
      * @param havenet         网络是否可用
      * @see {@link ICheckNet#checkCurrAccountNet(ICheckNetCallBack)}
      */
     void netChanged(boolean havenet,boolean signNet);
}
