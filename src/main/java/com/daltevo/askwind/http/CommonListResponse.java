package com.daltevo.askwind.http;

import java.util.List;

/**
 * @desc 类功能：列表返回，data 为列表
 */
public class CommonListResponse<T> extends CommonResponse<List<T>> {
}
