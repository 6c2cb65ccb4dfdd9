/*
 * Callback that runs once a jump has succeeded.
 */
package com.pelrarel.qifei.interf;

public interface JumpTaoBaoCallBack {

  void suc();//跳转成功
}
