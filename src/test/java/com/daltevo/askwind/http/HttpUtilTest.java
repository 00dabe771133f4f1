/*
 * Tests HttpUtil's asynchronous GET and POST helpers against served answers. They check how the
 * response envelope is parsed into CommonResponse, CommonPageResponse or CommonListResponse, and
 * the order of the callbacks. Each test subclasses Recorder with a fastjson TypeReference, so the
 * full generic type, such as UserInfo inside CommonResponse, is known when parsing. Every call
 * records exactly two entries, the outcome and then onFinish, so each test waits for a size of 2.
 * The paths show that getAsync puts v2/ in front of its path, while getNewAsync and postNewAsync
 * use the path as given.
 */
package com.daltevo.askwind.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.TypeReference;
import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.doctor.bean.AdvertisingBean;
import com.daltevo.askwind.user.client.info.model.UserInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HttpUtilTest extends StandInTestBase {

    /** Records what the callback was told, and that onFinish followed. */
    abstract static class Recorder<T> extends HttpCallback<T> {
        /**
         * Entries stay in call order, so the assertions can check that "finish" comes after the
         * outcome.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onSuccess(T response) {
            calls.add(response);
        }

        @Override
        public void onFailure() {
            calls.add("failure");
        }

        @Override
        protected void onFinish() {
            calls.add("finish");
        }
    }

    @Test
    public void postReadsTheEnvelopeAndSendsTheForm() throws Exception {
        serve("user/loginOrRegister", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"id\":\"7\",\"status\":\"2\",\"skills\":[\"a\",\"b\"]}}");
        Recorder<CommonResponse<UserInfo>> callback = new Recorder<CommonResponse<UserInfo>>() {
            // The anonymous TypeReference subclass keeps the nested generic type, which would
            // otherwise be erased at runtime.
            public TypeReference<CommonResponse<UserInfo>> createTypeReference() {
                return new TypeReference<CommonResponse<UserInfo>>() {};
            }
        };
        BaseParameter parameter = new BaseParameter("mobile", "13800000000");
        HttpUtil.postNewAsync("user/loginOrRegister", parameter, callback);
        waitUntil(() -> callback.calls.size() == 2);

        CommonResponse<UserInfo> response = (CommonResponse<UserInfo>) callback.calls.get(0);
        assertTrue(response.isSuccess());
        assertEquals("7", response.getData().getId());
        assertEquals("b", response.getData().getSkills()[1]);
        assertEquals("finish", callback.calls.get(1));
        assertEquals("POST", server.requests.get(0).method);
        // The POST sends the parameters as a form body, mobile=13800000000, not as JSON.
        assertEquals("mobile=13800000000", server.requests.get(0).body);
    }

    @Test
    public void getPagesAListWithItsQuery() throws Exception {
        serve("v2/materials", "{\"code\":200,\"totalPages\":3,\"data\":[{\"imageUrl\":\"u1\"},{\"imageUrl\":\"u2\"}]}");
        Recorder<CommonPageResponse<AdvertisingBean>> callback = new Recorder<CommonPageResponse<AdvertisingBean>>() {
            public TypeReference<CommonPageResponse<AdvertisingBean>> createTypeReference() {
                return new TypeReference<CommonPageResponse<AdvertisingBean>>() {};
            }
        };
        // "materials" is requested as /v2/materials, and the parameter becomes the query string
        // pageNo=2.
        HttpUtil.getAsync("materials", new BaseParameter("pageNo", "2"), callback);
        waitUntil(() -> callback.calls.size() == 2);

        CommonPageResponse<AdvertisingBean> page = (CommonPageResponse<AdvertisingBean>) callback.calls.get(0);
        // totalPages is read from the top level of the envelope, next to code and data.
        assertEquals(3, page.getTotalPages());
        assertEquals("u2", page.getData().get(1).getImageUrl());
        assertTrue(server.requests.get(0).url.endsWith("/v2/materials?pageNo=2"));
    }

    @Test
    public void aCodeOtherThan200IsNoSuccessAndKeepsTheMessage() throws Exception {
        serve("user/sendsms", "{\"code\":500,\"msg\":\"手机号有误\"}");
        Recorder<CommonResponse<String>> callback = new Recorder<CommonResponse<String>>() {
            public TypeReference<CommonResponse<String>> createTypeReference() {
                return new TypeReference<CommonResponse<String>>() {};
            }
        };
        HttpUtil.getNewAsync("user/sendsms", new BaseParameter("mobile", "1"), callback);
        waitUntil(() -> callback.calls.size() == 2);

        // A code of 500 still reaches onSuccess. The response reports isSuccess as false, keeps
        // msg and has null data.
        CommonResponse<String> response = (CommonResponse<String>) callback.calls.get(0);
        assertFalse(response.isSuccess());
        assertEquals("手机号有误", response.getMsg());
        assertNull(response.getData());
    }

    @Test
    public void aFailedOrUnreadableAnswerCallsOnFailureThenOnFinish() throws Exception {
        // The banners route answers an empty object with a status entry of 500, so that call fails
        // at the HTTP level. The broken route answers text that is not JSON.
        serve("banners", "{}");
        serve("banners.json.status", "500");
        serve("v2/broken", "not json");
        Recorder<CommonListResponse<AdvertisingBean>> failed = new Recorder<CommonListResponse<AdvertisingBean>>() {
            public TypeReference<CommonListResponse<AdvertisingBean>> createTypeReference() {
                return new TypeReference<CommonListResponse<AdvertisingBean>>() {};
            }
        };
        Recorder<CommonListResponse<AdvertisingBean>> unreadable = new Recorder<CommonListResponse<AdvertisingBean>>() {
            public TypeReference<CommonListResponse<AdvertisingBean>> createTypeReference() {
                return new TypeReference<CommonListResponse<AdvertisingBean>>() {};
            }
        };
        HttpUtil.getNewAsync("banners", new BaseParameter(), failed);
        HttpUtil.getAsync("broken", new BaseParameter(), unreadable);
        waitUntil(() -> failed.calls.size() == 2 && unreadable.calls.size() == 2);

        // The HTTP failure and the parse failure both reach onFailure, and onFinish still follows
        // each of them.
        assertEquals(List.of("failure", "finish"), failed.calls);
        assertEquals(List.of("failure", "finish"), unreadable.calls);
    }
}
