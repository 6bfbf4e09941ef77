package com.ralmetix.medicalimaging.request;

/**
 * 解析bean后,根据请求对应实现对应的回调
 *
 *
 */
public interface ICallBack {

    /**
     * @param datas 请求接口返回的所有数据
     */
    public void onRespose(BaseParser datas);
}
