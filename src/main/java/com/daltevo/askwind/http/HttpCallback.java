/*
 * Wraps an OkHttp Callback that parses successful response bodies with fastjson into T and reports
 * the result on the UI thread through onSuccess or onFailure, each followed by onFinish.
 * Subclasses supply the TypeReference through createTypeReference, which the field initializer
 * calls during construction. An HTTP 401 starts a logout request unless the flag is turned off for
 * that callback.
 */
package com.daltevo.askwind.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.util.HandlerUtil;
import com.daltevo.askwind.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * @desc 类功能：Okhttp callback object
 */

public abstract class HttpCallback<T> {

    private static final String TAG = "HttpUtil";

    private Callback callback = new Callback() {
        @Override
        public void onFailure(Call call, final IOException e) {
			HandlerUtil.getUIHandler().post(new Runnable(){
				@Override
				public void run() {
					HttpCallback.this.onFailure();
					onFinish();
				}
			});
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
                String value = response.body().string();
                LogUtil.debug(TAG, "value = " + value);
                try {
                    // Parse errors are logged and fall through to the shared failure dispatch
                    // below, so a malformed body is reported like a network failure.
                    final T responseData = JSON.parseObject(value, typeReference);
					HandlerUtil.getUIHandler().post(new Runnable(){
						@Override
						public void run() {
							onSuccess(responseData);
							onFinish();
						}
					});
                    // Returning here keeps the success path from also posting onFailure.
                    return;
                } catch (Exception e) {
				    LogUtil.warn(TAG, e.getMessage());
				    e.printStackTrace();
                }

            } else {
                // onKickout runs on the OkHttp callback thread, and its logout is only enqueued
                // before this request's failure is posted.
                response.close();
                if (response.code() == 401 && kickoutOnUnauthorized) {
                    onKickout();
                }
            }
			HandlerUtil.getUIHandler().post(new Runnable(){
				@Override
				public void run() {
					HttpCallback.this.onFailure();
					onFinish();
				}
			});
        }
    };

    protected void onFinish(){

    }

    private boolean kickoutOnUnauthorized = true;

    private void onKickout() {
        // The logout callback clears its own kickoutOnUnauthorized, so a 401 from logout does not
        // start another logout.
        HttpUtil.postAsync("logout", new BaseParameter(), new HttpCallback<CommonResponse<Object>>() {
            {
                ((HttpCallback<?>) this).kickoutOnUnauthorized = false;
            }

            @Override
            public TypeReference createTypeReference() {
                return new TypeReference<CommonResponse<Object>>(){};
            }

            @Override
            public void onSuccess(CommonResponse<Object> response) {

            }

            @Override
            public void onFailure() {
			
            }
            
        });
    }

    public Callback getCallback() {
        return callback;
    }

    public abstract TypeReference<T> createTypeReference();

    public abstract void onSuccess(T response);

    public abstract void onFailure();

    /**
     * Set by calling the abstract createTypeReference while the superclass is being built, before
     * subclass fields are assigned. Overrides must therefore return a new reference without
     * reading their own fields.
     */
    @SuppressWarnings("unchecked")
    private TypeReference<T> typeReference = createTypeReference();

}
