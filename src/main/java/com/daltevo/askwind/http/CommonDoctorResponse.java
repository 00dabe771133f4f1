package com.daltevo.askwind.http;

/**
 * @desc 类功能：医生接口返回，与 CommonResponse 相同
 */
public class CommonDoctorResponse<T> extends CommonResponse<T> {
}
