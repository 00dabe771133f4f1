/*
 * Drives the doctor's question-detail screen: it loads a question's recorded audio answers and
 * cover images, lets the doctor record, rename, play and delete audio and add or remove images,
 * and submits the result as a draft or for publishing. A new recording flows startRecord →
 * stopRecord → the view's name dialog → onSubmit → requestUploadUrl → requestAudioOSSUrl →
 * uploadAudio, and an image flows addImage → requestUploadUrl → requestImageOSSUrl → uploadImage.
 * Each upload first asks the model for a URL string, derives the object key from it, uploads the
 * local file through OssService, then appends a clone to the working list and refreshes the view.
 * audioListV2 and imageListV2 are the working lists, while audioList and imageList keep the loaded
 * state so quit can offer to save when they differ. Single fields such as currentAudio,
 * currentImage and currentAudioPath carry the item in progress between these asynchronous steps.
 */
package com.daltevo.askwind.user.doctor.question.detail.presenter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.brivinex.lame.audio.AudioRecorder
import com.daltevo.askwind.app.MyAppliation
import com.daltevo.askwind.http.CommonResponse
import com.daltevo.askwind.http.HttpCallback
import com.daltevo.askwind.oss.OssService
import com.daltevo.askwind.player.AudioPlayer
import com.daltevo.askwind.user.doctor.question.detail.DoctorQuestionRecordDialog
import com.daltevo.askwind.user.doctor.question.detail.adapter.DoctorRequestDetailImageAdapter
import com.daltevo.askwind.user.doctor.question.detail.intf.IDoctorQuestionDetailModel
import com.daltevo.askwind.user.doctor.question.detail.intf.IDoctorQuestionDetailPresenter
import com.daltevo.askwind.user.doctor.question.detail.intf.IDoctorQuestionDetailView
import com.daltevo.askwind.user.doctor.question.detail.model.DoctorQuestionDetailModel
import com.daltevo.askwind.user.doctor.question.detail.viewholder.DoctorRequestDetailAudioItemView
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.AudioInfoBean
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.DoctorQuestionDetailBean
import com.daltevo.askwind.user.doctor.question.detail.viewholder.bean.ImageInfoBean
import com.daltevo.askwind.user.manager.UserManager
import com.daltevo.askwind.util.FileUtil
import com.daltevo.askwind.util.Util
import java.io.File
import android.media.AudioFormat
import com.daltevo.askwind.user.doctor.question.detail.DoctorQuestionSaveDialog

/**
 * Acts as the screen's presenter and also as the listener for the record-name dialog (onSubmit),
 * the audio item buttons (delete, edit, play) and the image adapter's delete, so all list edits
 * funnel through this one object.
 */
class DoctorQuestionDetailPresenter(private var view: IDoctorQuestionDetailView) : IDoctorQuestionDetailPresenter,
    DoctorQuestionRecordDialog.OnRecordNameInputSubmit, DoctorRequestDetailAudioItemView.OnClickListener,
    DoctorRequestDetailImageAdapter.OnDeleteListener {

    companion object {
        private const val TAG = "DetailPresenter"
        private const val MAX_RECORDING_TIME = 300000 // 5分钟内
        private const val MIN_RECORDING_TIME = 1000 //1秒以上
    }

    /**
     * Created in init; the constructor takes no model, so the concrete DoctorQuestionDetailModel
     * is always used.
     */
    private var model: IDoctorQuestionDetailModel

    private var recorder: AudioRecorder

    /**
     * Set by startRecord and cleared by stopRecord, so a second stopRecord without a new start
     * returns at once.
     */
    private var recording: Boolean = false

    //录音开始时间
    private var startTime: Long = 0

    //录音结束时间
    private var endTime: Long = 0

    /**
     * Whole seconds of the last accepted recording, truncated by integer division, or the duration
     * of the item opened by onEditClicked.
     */
    private var duration = 0

    /**
     * Full file path of the recording in progress or the item being edited; onSubmit copies it
     * into currentAudio and requestUploadUrl hashes this file.
     */
    private var currentAudioPath = ""

    private var currentAudioName = ""

    /**
     * Compared with the clicked bean in onPlayerClicked to decide whether a click stops the
     * current track or starts another.
     */
    private var playingAudio: AudioInfoBean? = null

    private var audioDir: String = ""

    /**
     * Written by submit; submitQuestion and its callback read the parameter, not this field.
     */
    private var publish: Boolean = true

    /**
     * Remembered from requestDetail so submit can send the same id back with the edits.
     */
    private var questionId: Int = 0

    /**
     * The bean being recorded or edited; onSubmit fills it, and requestAudioOSSUrl's callback
     * reads it when the response arrives, not when the request was made.
     */
    private var currentAudio = AudioInfoBean()

    /**
     * Snapshot of the audio loaded from the server, stored as clones so in-place edits to
     * audioListV2 items do not reach it; quit compares the two.
     */
    private var audioList = mutableListOf<AudioInfoBean>()

    /**
     * Working audio list shown in the view and serialized by submitQuestion.
     */
    private var audioListV2 = mutableListOf<AudioInfoBean>()

    /**
     * The image being uploaded; requestUploadUrl stamps its hash, extension and content type, and
     * requestImageOSSUrl's callback reads it on return.
     */
    private var currentImage = ImageInfoBean()

    /**
     * Snapshot of the loaded images; toList copies the list but shares the ImageInfoBean objects
     * with imageListV2.
     */
    private var imageList = mutableListOf<ImageInfoBean>()

    private var imageListV2 = mutableListOf<ImageInfoBean>()

    /**
     * True from a play request until the player's completion callback, a stop click, or a failed
     * lookup of the source.
     */
    private var playing: Boolean = false

    init {
        model = DoctorQuestionDetailModel()
        recorder = AudioRecorder()
        // The completion listener is registered once on the shared AudioPlayer and resets every
        // item, because the presenter does not track which row is playing.
        AudioPlayer.INSTANCE.createPlayer(object : AudioPlayer.OnPlayCompleteListener {
            override fun onComplete() {
                Log.d(TAG, " AudioPlayer onComplete: $view")
                playing = false
                view.resetAllAudioItem()
            }
        })
        // Sets the recorder to 44100 Hz, mono, 16-bit PCM; createRecord in startRecord relies on
        // this having run.
        recorder.init(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        audioDir = FileUtil.getMediaFilePath("audio")
    }

    /**
     * Images have no name, so the empty string is what makes requestUploadUrl take its image
     * branch.
     */
    override fun addImage(image: ImageInfoBean) {
        currentImage = image
        requestUploadUrl("")
    }

    override fun requestDetail(questionId: Int) {
        this.questionId = questionId
        // On success the view gets the whole bean first, then both working lists are filled and
        // the snapshots receive the same content, so quit sees no change until the user edits.
        model.requestQuestionDetail(questionId, object :
            HttpCallback<CommonResponse<DoctorQuestionDetailBean>>() {
            override fun onFailure() {
                Log.d(TAG, "requestQuestionList onFailure")
                view.toast("加载失败，请重试")
            }

            override fun onSuccess(o: CommonResponse<DoctorQuestionDetailBean>?) {
                if (o != null && o.isSuccess && o.data != null) {
                    view.loadDetailData(o.data!!)
                    if (o.data?.audios != null) {
                        audioListV2.clear()
                        audioListV2.addAll(o.data?.audios!!)
                        // Clones keep later in-place title edits on audioListV2 entries from
                        // showing up in audioList.
                        audioList.addAll(audioListV2.map { it.clone() })
                    }
                    if (o.data?.covers != null) {
                        imageListV2.clear()
                        // Loaded covers are server URLs, so getImageList puts the same string into
                        // uploadUrl and imagePath.
                        imageListV2.addAll(getImageList(o.data?.covers))
                        imageList.addAll(imageListV2.toList())
                    }
                } else {
                    Log.d(TAG, "something wrong")
                }
            }

            override fun onFinish() {
                Log.d(TAG, "requestQuestionList onFinish")
                super.onFinish()
            }

            override fun createTypeReference(): TypeReference<CommonResponse<DoctorQuestionDetailBean>> {
                return object : TypeReference<CommonResponse<DoctorQuestionDetailBean>>() {

                }
            }
        })
    }

    /**
     * Starts a recording: shows the recording view, prepares the recorder, stamps startTime,
     * resets currentAudio to a fresh bean, and names the file after the current milliseconds
     * inside audioDir.
     */
    override fun startRecord() {
        //展示正在录音界面
        view.showRecordingView()
        // 开始录音
        recorder.createRecord()
        recording = true
        startTime = System.currentTimeMillis()
        currentAudio = AudioInfoBean()
        currentAudioPath = ""
        // currentAudioPath is cleared on the line above, so the result is just audioDir, the
        // separator, the millisecond value and ".mp3".
        currentAudioPath = "$currentAudioPath$audioDir" + File.separator + System.currentTimeMillis().toString() + ".mp3" //以当前时间为文件名
        // recorder.startRecord runs on a new thread so this method returns to the caller at once;
        // stopRecord ends it through recorder.stopRecord.
        Thread(Runnable {
            recorder.startRecord(currentAudioPath)
        }).start()
    }

    override fun stopRecord() {
        if (!recording) {
            return
        }
        recording = false
        recorder.stopRecord()
        endTime = System.currentTimeMillis()
        // Truncates to whole seconds, for example 2500 ms gives 2; the range checks below use the
        // raw milliseconds.
        duration = ((endTime - startTime) / 1000).toInt()
        // With MIN_RECORDING_TIME 1000, a 999 ms recording is rejected and a 1000 ms one passes;
        // the file written by the recorder stays on disk either way.
        if (endTime - startTime < MIN_RECORDING_TIME) {
            Log.d(TAG, "record time smaller than 1 sec")
            view.toast("时间太短，我没听清")
            startTime = 0
            endTime = 0
            view.hideRecordingView()
            return
        }
        if (endTime - startTime > MAX_RECORDING_TIME) {
            Log.d(TAG, "record time bigger than 5 min")
            view.toast("录音不能超过5分钟")
            startTime = 0
            endTime = 0
            view.hideRecordingView()
            return
        }

        // Only a recording inside both limits reaches the name dialog; its submit comes back
        // through onSubmit.
        view.showSubmitDialog("")
        startTime = 0
        endTime = 0
        view.hideRecordingView()
    }

    /**
     * Called with the title from the name dialog, both for a new recording and for editing an
     * existing item.
     */
    override fun onSubmit(name: String) {
        Log.d(TAG, "name ============ $name")
        audioListV2.forEach {
            // forEach is inline, so this return leaves onSubmit itself, not just the loop. A title
            // that exactly equals another entry's title stops the whole submit.
            if (it !== currentAudio && it.title.equals(name)) {
                view.toast("已存在的语音标题")
                return
            }
        }
        currentAudioName = name

        currentAudio.title = currentAudioName
        currentAudio.audioPath = currentAudioPath
        currentAudio.duration = duration
        // An edited item is already in audioListV2, so it is changed in place and only the list is
        // redrawn; a new recording has to be uploaded first, and it is added to the list only when
        // the upload succeeds.
        if (audioListV2.contains(currentAudio)) {
            view.refreshAudioList(audioListV2)
        } else {
            view.showLoading(true)
            requestUploadUrl(name)
        }
    }

    override fun submit(publish: Boolean) {
        // Publishing needs at least one audio item; saving a draft (publish false) is allowed with
        // an empty list.
        if (audioListV2.size == 0 && publish) {
            view.toast("请至少填写一条语音")
            return
        }
        this.publish = publish
        submitQuestion(publish, questionId)
    }

    /**
     * Resetting the timing fields afterwards keeps a deleted item's numbers from carrying into the
     * next recording.
     */
    override fun onDeleteClicked(audioInfoBean: AudioInfoBean?) {
        Log.d(TAG, "onDeleteClicked")
        if (audioInfoBean != null && audioListV2.contains(audioInfoBean)) {
            audioListV2.remove(audioInfoBean)
        }
        view.refreshAudioList(audioListV2)
        startTime = 0
        endTime = 0
        duration = 0
    }

    /**
     * Loads the chosen item into the current-item fields so onSubmit edits it in place; a null
     * item becomes a fresh bean with an empty title.
     */
    override fun onEditClicked(audioInfoBean: AudioInfoBean?) {
        currentAudio = audioInfoBean ?: AudioInfoBean()
        currentAudioName = audioInfoBean?.title ?: ""
        currentAudioPath = audioInfoBean?.audioPath ?: ""
        duration = audioInfoBean?.duration ?: 0
        view.showSubmitDialog(audioInfoBean?.title ?: "")
    }

    override fun onPlayerClicked(itemView: DoctorRequestDetailAudioItemView, audioInfoBean: AudioInfoBean?) {
        Log.d(TAG, "onPlayerClicked = $audioInfoBean")
        // Clicking the item that is playing stops it; any other click resets every row and starts
        // the new item.
        if (playing && audioInfoBean == playingAudio) {
            AudioPlayer.INSTANCE.stop()
            playing = false
            view.resetAllAudioItem()
        } else {
            view.resetAllAudioItem()
            playing = true
            playingAudio = audioInfoBean
            // A local audioPath is preferred over the remote url; when neither is set the item
            // cannot play, so playing is reset and an error toast is shown.
            if (audioInfoBean != null && !TextUtils.isEmpty(audioInfoBean.audioPath)) {
                AudioPlayer.INSTANCE.play(audioInfoBean.audioPath ?: "", object : AudioPlayer.OnPlayProgressUpdateListener {
                    override fun onPlayProgressUpdate(time: Int, progress: Int) {
                        Log.d(TAG, "time: $time, position: $progress")
                        // Negative progress values are left out and never reach the view.
                        if (progress >= 0) {
                            view.updateAudioItemPlayProgress(itemView, time, progress)
                        }
                    }
                })
            } else {
                if (audioInfoBean != null && !TextUtils.isEmpty(audioInfoBean.url)) {
                    AudioPlayer.INSTANCE.play(audioInfoBean.url ?: "", object : AudioPlayer.OnPlayProgressUpdateListener {
                        override fun onPlayProgressUpdate(time: Int, progress: Int) {
                            Log.d(TAG, "time: $time, position: $progress")
                            if (progress >= 0) {
                                view.updateAudioItemPlayProgress(itemView, time, progress)
                            }
                        }
                    })
                } else {
                    playing = false
                    view.toast("源文件不存在，播放失败")
                }
            }
        }
    }

    override fun onDeleted(position: Int) {
        // position indexes imageListV2, the list the adapter shows, not the imageList snapshot.
        imageListV2.remove(imageListV2[position])
        view.refreshImageList(imageListV2)
    }

    /**
     * Chooses image or audio from the name alone, computes an MD5 of the local file, and asks the
     * model for an upload URL with that hash, content type and extension.
     */
    override fun requestUploadUrl(name: String) {
        if (TextUtils.isEmpty(name)) {    //文件名为空，上传图片
            // If Util.getExtensionByPath returns "png" for a path, the content type is "image/png"
            // and the extension "png".
            val imageType = "image/" + Util.getExtensionByPath(currentImage.imagePath)
            var imageExt = Util.getExtensionByPath(currentImage.imagePath)
            var contentMd5 = Util.fileMD5(currentImage.imagePath)
            currentImage.contentMd5 = contentMd5
            currentImage.fileExt = imageExt
            currentImage.contentType = imageType

            requestImageOSSUrl(contentMd5, imageType, imageExt)
        } else { //文件名不为空，上传音频
            // Audio is always declared as mp3, matching the ".mp3" name chosen in startRecord.
            val audioType = "audio/mp3"
            val audioExt = "mp3"
            val contentMd5 = Util.fileMD5(currentAudioPath)

            requestAudioOSSUrl(contentMd5, audioType, audioExt)
        }
    }

    override fun quit() {
        //音频和图片都有改表就保存音频
        if (audioListV2 != audioList || audioListV2.map { it.title } != audioList.map { it.title }) {
            view.showSaveDialog(DoctorQuestionSaveDialog.TYPE_AUDIO)
        } else {
            // Image additions and deletions change the list, so this catches them once audio is
            // unchanged.
            if (imageListV2 != imageList) {
                view.showSaveDialog(DoctorQuestionSaveDialog.TYPE_IMAGE)
            } else {
                view.quit()
            }
        }
    }


    /**
     * Wraps each loaded cover URL in a bean; a null or empty list gives an empty list.
     */
    private fun getImageList(covers: MutableList<String>?): MutableList<ImageInfoBean> {
        var list = mutableListOf<ImageInfoBean>()
        if (covers == null || covers.size == 0) {
            return list
        }
        covers.forEach {
            val imageInfoBean = ImageInfoBean()
            imageInfoBean.uploadUrl = it
            imageInfoBean.imagePath = it
            list.add(imageInfoBean)
        }
        return list
    }

    private fun requestAudioOSSUrl(contentMd5: String, contentType: String, fileExt: String) {
        Log.d("ddddddddd", "111111111111111")
        // A response counts as usable only when it is non-null, isSuccess is set and data is
        // present; that data becomes currentAudio.url and is used to upload the bean.
        model.getOSSAuthInfo(contentMd5, contentType, fileExt, object : HttpCallback<CommonResponse<String>>() {
            override fun onFailure() {
                Log.d(TAG, "requestQuestionList onFailure")
                view.showLoading(false)
                view.toast("上传录音失败，请重试")
            }

            override fun onSuccess(o: CommonResponse<String>?) {
                if (o != null && o.isSuccess && o.data != null) {
                    Log.d(TAG, "data =============== ${o.data}")
                    currentAudio.url = o.data
                    uploadAudio(currentAudio)
                } else {
                    view.showLoading(false)
                    view.toast("上传录音失败，请重试")
                }
            }

            override fun onFinish() {
                Log.d(TAG, "requestQuestionList onFinish")
                super.onFinish()
            }

            override fun createTypeReference(): TypeReference<CommonResponse<String>> {
                return object : TypeReference<CommonResponse<String>>() {

                }
            }
        })
    }

    private fun uploadAudio(audioInfoBean: AudioInfoBean) {
        Log.d(TAG, "uploadAudio")
        Log.d(TAG, audioInfoBean.url)
        // A new OssService is built and initialized for each upload.
        val ossService = OssService(
            MyAppliation.application as Context,
            "YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET",
            "http://oss-cn-hangzhou.aliyuncs.com", "your-bucket-name"
        )
        ossService.initOSSClient()
        //aaa/bbb/ccc.jpg
        val targetKey = audioInfoBean.url?.substring(
            audioInfoBean.url?.indexOf(".com/")!!,
            audioInfoBean.url?.indexOf("?")!!
        )
        val finalKey = targetKey!!.substring(5)
        ossService.beginupload(
            MyAppliation.application as Context,
            finalKey,
            audioInfoBean.audioPath,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    Log.i("OssService", "UploadSuccess")
                    view.showLoading(false)
                    // The stored url keeps only the part before "?", as produced by getUrl.
                    audioInfoBean.url = getUrl(audioInfoBean.url) ?: ""
                    // A clone is stored, so later changes to currentAudio, which is this same
                    // object, do not alter the list entry.
                    audioListV2.add(audioInfoBean.clone())
                    view.hideSubmitDialog()
                    view.refreshAudioList(audioListV2)
                }

                override fun onFailure(
                    request: PutObjectRequest,
                    clientExcepion: ClientException?,
                    serviceException: ServiceException?
                ) {
                    Log.i("OssService", "UploadFailure")
                    view.toast("上传录音失败，请重试")
                    view.showLoading(false)
                    // 请求异常。
                    if (clientExcepion != null) {
                        // 本地异常，如网络异常等。
                        Log.i("OssService", "UploadFailure：表示向OSS发送请求或解析来自OSS的响应时发生错误。\\n\" +\n                            \"  *例如，当网络不可用时，这个异常将被抛出\"")
                        clientExcepion.printStackTrace()
                    }
                    if (serviceException != null) {
                        // 服务异常。
                        Log.i("OssService", "表示在OSS服务端发生错误")
                    }
                }

            })
    }


    /**
     * Same flow as requestAudioOSSUrl, but the URL goes into currentImage.uploadUrl and failures
     * show the image error toast.
     */
    private fun requestImageOSSUrl(contentMd5: String, contentType: String, fileExt: String) {
        Log.d("ddddddddd", "222222222222")
        Log.d("ddddddddd", contentMd5)
        Log.d("ddddddddd", contentType)
        Log.d("ddddddddd", fileExt)

        model.getOSSAuthInfo(contentMd5, contentType, fileExt, object : HttpCallback<CommonResponse<String>>() {
            override fun onFailure() {
                Log.d("ddddddddd", "上传失败上传失败")

                Log.d(TAG, "requestQuestionList onFailure")
                view.toast("上传图片失败，请重试")
                view.showLoading(false)
            }

            override fun onSuccess(o: CommonResponse<String>?) {
                if (o != null && o.isSuccess && o.data != null) {
                    Log.d("ddddddddd", "上传成功")
                    Log.d("ddddddddd", "上传成功${o.data}")
                    Log.d(TAG, "data =============== ${o.data}")
                    currentImage.uploadUrl = o.data
                    uploadImage(currentImage)
                } else {
                    Log.d("ddddddddd", "上传失败")
                    view.toast("上传图片失败，请重试")
                    view.showLoading(false)
                }
            }

            override fun onFinish() {
                Log.d(TAG, "requestQuestionList onFinish")
                super.onFinish()
            }

            override fun createTypeReference(): TypeReference<CommonResponse<String>> {
                return object : TypeReference<CommonResponse<String>>() {

                }
            }
        })
    }

    private fun uploadImage(imageInfoBean: ImageInfoBean) {
        Log.d("ddddddddd", "uploadImage")
        Log.d("ddddddddd", imageInfoBean.uploadUrl)
        Log.d("ddddddddd", imageInfoBean.imagePath)
        Log.d("ddddddddd", imageInfoBean.contentType)
        val ossService = OssService(
            MyAppliation.application as Context,
            "YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", "http://oss-cn-hangzhou.aliyuncs.com", "your-bucket-name"
        )
        ossService.initOSSClient()
        //aaa/bbb/ccc.jpg
        val targetKey = imageInfoBean.uploadUrl?.substring(
            imageInfoBean.uploadUrl?.indexOf(".com/")!!,
            imageInfoBean.uploadUrl?.indexOf("?")!!
        )
        val finalKey = targetKey!!.substring(5)
        ossService.beginupload(
            MyAppliation.application as Context,
            finalKey,
            imageInfoBean.imagePath,
            object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    Log.i("OssService", "UploadSuccess")
                    view.showLoading(false)
                    // Unlike audio, the image's uploadUrl keeps its query string here;
                    // getImageString removes it at submit time.
                    imageListV2.add(imageInfoBean.clone())
                    view.refreshImageList(imageListV2)
                }

                override fun onFailure(
                    request: PutObjectRequest,
                    clientExcepion: ClientException?,
                    serviceException: ServiceException?
                ) {
                    Log.i("OssService", "UploadFailure")
                    view.toast("上传图片失败，请重试！！")
                    view.showLoading(false)
                    // 请求异常。
                    if (clientExcepion != null) {
                        // 本地异常，如网络异常等。
                        Log.i("OssService", "UploadFailure：表示向OSS发送请求或解析来自OSS的响应时发生错误。\\n\" +\n                            \"  *例如，当网络不可用时，这个异常将被抛出\"")
                        clientExcepion.printStackTrace()
                    }
                    if (serviceException != null) {
                        // 服务异常。
                        Log.i("OssService", "表示在OSS服务端发生错误")
                    }
                }

            })
    }

    /**
     * Sends the audio list as fastjson text, the '#'-joined image URLs, the logged-in user's id,
     * the question id and the publish flag; the toast wording depends on publish.
     */
    private fun submitQuestion(publish: Boolean, questionId: Int) {
        Log.d(TAG, "submitQuestion")
        val audioStirng = JSON.toJSONString(audioListV2)
        // 多张图片用#拼接传入，图片url去除"？..."后的字符
        val imageString = getImageString()
        model.submitQuestion(audioStirng, publish,
            UserManager.getIntance().userInfo.id, questionId, imageString,
            object : HttpCallback<CommonResponse<Boolean>>() {
                override fun onFailure() {
                    Log.d(TAG, "requestQuestionList onFailure")
                    if (publish) {
                        view.toast("服务器开小差，请重新提交申请")
                    } else {
                        view.toast("服务器开小差，请重新保存")
                    }
                }

                override fun onSuccess(o: CommonResponse<Boolean>?) {
                    // Any non-null data counts as success, including false.
                    if (o != null && o.isSuccess && o.data != null) {
                        Log.d(TAG, "data =============== ${o.data}")
                        if (publish) {
                            view.toast("已成功提交审核！")
                        } else {
                            view.toast("已成功保存")
                        }
                        // submitComplete is called only on success, so the screen stays open for a
                        // retry after a failure.
                        view.submitComplete()
                    } else {
                        if (publish) {
                            view.toast("服务器开小差，请重新提交申请")
                        } else {
                            view.toast("服务器开小差，请重新保存")
                        }
                    }
                }

                override fun onFinish() {
                    Log.d(TAG, "requestQuestionList onFinish")
                    super.onFinish()
                }

                override fun createTypeReference(): TypeReference<CommonResponse<Boolean>> {
                    return object : TypeReference<CommonResponse<Boolean>>() {

                    }
                }
            })
    }

    /**
     * Returns "" for null or empty input, the string unchanged when it has no "?", and otherwise
     * the part before the first "?": "a/b.jpg?e=1" becomes "a/b.jpg".
     */
    private fun getUrl(urlStr: String?): String? {
        var target = urlStr
        if (TextUtils.isEmpty(target)) {
            return ""
        }
        if (target!!.indexOf("?") == -1) {
            Log.d(TAG, "target = $target")
        } else {
            target = target.substring(0, target!!.indexOf("?"))
            Log.d(TAG, "target = $target")
        }
        return target
    }

    /**
     * Joins cleaned image URLs with '#', for example ["a.jpg?x=1", "b.jpg"] gives "a.jpg#b.jpg";
     * an empty list gives "".
     */
    private fun getImageString(): String {
        // 多张图片用#拼接传入，图片url去除"？..."后的字符
        var imagesStirng = StringBuffer()
        imageListV2.forEach {
            imagesStirng.append(getUrl(it.uploadUrl))
            if (imageListV2.indexOf(it) != imageListV2.size - 1) {
                imagesStirng.append("#")
            }
        }
        return imagesStirng.toString()
    }
}
