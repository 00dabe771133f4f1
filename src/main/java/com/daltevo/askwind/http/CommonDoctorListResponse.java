package com.daltevo.askwind.http;

import java.util.List;

/**
 * @desc 类功能：医生接口列表返回，data 为列表
 */
public class CommonDoctorListResponse<T> extends CommonResponse<List<T>> {
}
