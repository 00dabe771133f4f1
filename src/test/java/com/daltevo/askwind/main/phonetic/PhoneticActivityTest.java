/*
 * Opens the voice-square screen in user mode against one audio item. It checks that the title,
 * subtitle, author fields, counts, formatted date, tag and the ask entry all appear as on-screen
 * texts. It also checks that the list request asks for page 1 of type audio with ctype 0.
 */
package com.daltevo.askwind.main.phonetic;

import static com.daltevo.askwind.user.UserScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daltevo.askwind.StandInTestBase;
import com.daltevo.askwind.splash.manager.UserModelManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PhoneticActivityTest extends StandInTestBase {

    @Test
    public void voiceSquareListsTheAudioAnswersWithTheirAuthors() throws Exception {
        UserModelManager.INSTANCE.selectModel("user");
        serve("v2/materials", "{\"code\":200,\"data\":[{\"title\":\"失眠怎么调理\",\"subtitle\":\"三个小方法\",\"praiseNum\":5,\"commentNum\":2,\"listenNum\":12,"
                + "\"updateTime\":1700049600000,\"tag\":\"神经内科\",\"author\":{\"name\":\"王医生\",\"title\":\"主任医师\",\"hospital\":\"第一医院\"}}]}");
        PhoneticActivity square = launch(new Intent(RuntimeEnvironment.getApplication(), PhoneticActivity.class));
        waitUntil(() -> texts(square).contains("失眠怎么调理"));
        // The ask-a-question entry shows in user mode only.
        assertTrue(texts(square).containsAll(List.of("语音广场", "我要提问", "三个小方法", "王医生", "主任医师", "第一医院",
                "5", "2", "12人已收听", "2023/11/15", "神经内科")));
        // The scheme and host are stripped so the exact string comparison covers only the path and
        // query, parameter order included.
        assertEquals("/v2/materials?ctype=0&pageNo=1&type=audio", server.requestsTo("v2/materials").get(0).url.replaceFirst("^http://[^/]+", ""));
    }
}
