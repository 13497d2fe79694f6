/*
 * Downloads gift files into the app's SVGA directory, either one after another from a list or one
 * at a time on request. setGiftBeans stores the list and calls downFile, which requests the entry
 * at downPosition. The body is then written on a worker thread by writeResponseBodyToDisk, which
 * with downMore set increments downPosition and calls downFile again, so the chain walks to the
 * end of the list. A file that already exists is reported as success without being rewritten. One
 * instance is shared through getFileDownLoadUtils, so downPosition and the single listener are
 * shared by every caller.
 */
package com.vallatec.lianyin.utils.download;

import com.vallatec.kwan.retrofit.APIRequest;
import com.vallatec.kwan.retrofit.ErrorObserver;
import com.vallatec.kwan.utils.EmptyUtils;
import com.vallatec.lianyin.bean.GiftBean;
import com.vallatec.lianyin.common.ComConfig;
import com.vallatec.lianyin.utils.ThreadUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class FileDownLoadUtils {

    /**
     * List walked by the download chain; downPosition indexes into it.
     */
    private List<GiftBean> giftBeans;

    private DownLoadInterface downLoadInterface;
    /**
     * Holds the one instance handed out by getFileDownLoadUtils.
     */
    private static AtomicReference<FileDownLoadUtils> atomicReference = new AtomicReference<>();
    /**
     * Index of the next list entry to fetch; it only grows, advanced by writeResponseBodyToDisk
     * after each file when downMore is true.
     */
    private int downPosition=0;
    /**
     * Checked before each read in the copy loop; when true the loop stops without a success
     * callback and without advancing the chain.
     */
    private boolean cancelUpdate=false;

    private FileDownLoadUtils() {

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static FileDownLoadUtils getFileDownLoadUtils() {
        if (atomicReference.get() == null) {
            atomicReference.set(new FileDownLoadUtils());
        }
        return atomicReference.get();
    }

    public void setDownLoadInterface(DownLoadInterface downLoadInterface) {
        this.downLoadInterface = downLoadInterface;
    }

    /**
     * downPosition is not reset here, so a new list is read from the index the previous chain
     * reached.
     */
    public void setGiftBeans(List<GiftBean> giftBeans) {
        this.giftBeans = giftBeans;
        downFile();
    }

    private synchronized void downFile(){
        try{
            // Stops with no callback when there is no list or nothing in it.
            if (EmptyUtils.isEmpty(giftBeans)||EmptyUtils.isEmpty(giftBeans.size())) return;
            // The chain ends here once every entry has been handled; no final callback is sent.
            if(downPosition>=giftBeans.size()) return;
            GiftBean giftBean=giftBeans.get(downPosition);
            String url=giftBean.getUrl();
            String fileName=giftBean.getName();
            // Retrofit runs the enqueued call off the calling thread; the disk write is moved onto
            // a worker thread by ThreadUtils.
            Call<ResponseBody> call = APIRequest.getRequestInterface().download2(url);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ResponseBody body = response.body();
                    // Retrofit gives a null body for unsuccessful responses, so the HTTP code is
                    // reported instead; downPosition is not advanced, so the chain stops at this
                    // entry.
                    if (body == null) {
                        if (downLoadInterface != null) {
                            downLoadInterface.OnDownLoadingFail(String.valueOf(response.code()));
                        }
                        return;
                    }
                    ThreadUtils.runInThread(() -> writeResponseBodyToDisk(body,fileName,true));
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure also stops the chain without advancing downPosition.
                    if (downLoadInterface != null) {
                        downLoadInterface.OnDownLoadingFail(t.getMessage());
                    }
                }
            });
        }catch (Exception e){
            if (downLoadInterface != null) {
                downLoadInterface.OnDownLoadingFail(e.getMessage());
            }
        }
    }

    /**
     * Rx counterpart of downFile: fetches on the io scheduler, observes on the main thread, then
     * writes on a worker thread with downMore true so the chain continues; exceptions thrown while
     * starting are swallowed.
     */
    private synchronized void downFileSync(){
        try{
            if (EmptyUtils.isEmpty(giftBeans)||EmptyUtils.isEmpty(giftBeans.size())) return;
            if(downPosition>giftBeans.size()) return;
            GiftBean giftBean=giftBeans.get(downPosition);
            String url=giftBean.getUrl();
            String fileName=giftBean.getName();
            APIRequest.getRequestInterface().download(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            ThreadUtils.runInThread(() -> writeResponseBodyToDisk(responseBody,fileName,true));
                        }

                        @Override
                        public void onComplete() {
                        }
                    });

        }catch (Exception e){
        }
    }


    /**
     * 下载文件
     * @param url
     * @param fileName
     */
    public void downFile(String url,String fileName,DownLoadInterface downLoadInterface) {
        // Replaces the shared listener, so an earlier caller stops getting callbacks. downMore is
        // false, so finishing this file leaves the list position and the list chain alone.
        this.downLoadInterface=downLoadInterface;
        // downMore is false, so this single download never touches downPosition or starts the list
        // chain.
        APIRequest.getRequestInterface().download(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        ThreadUtils.runInThread(() -> writeResponseBodyToDisk(responseBody,fileName,false));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 写入本地文件
     * @param body
     * @param fileName
     * @param downMore
     * @return
     */
    final boolean writeResponseBodyToDisk(ResponseBody body, String fileName, boolean downMore) {
        // Every file lands in the SVGA directory under the given name, which comes from the
        // GiftBean or from the caller.
        String savePath= ComConfig.getAppDirSVGA().getPath();
        File apkFile = new File(savePath, fileName);
        // A name that resolves outside the directory, such as "../x", is rejected: false is
        // returned with no callback and no chain advance.
        if (!isInsideDir(new File(savePath), apkFile)) {
            body.close();
            return false;
        }
        // An existing file counts as finished; the body is closed so the connection is released,
        // and the next entry is started when downMore is set.
        if(apkFile.exists()){//判断文件是否存在
            body.close();
            if (downLoadInterface != null) {
                downLoadInterface.OnDownLoadingSuccess();
            }
            if(downMore) {
                downPosition+=1;
                downFile();
            }
            return true;
        }
        InputStream is = null;
        OutputStream fos = null;
        try {
            byte[] buf = new byte[4096];
            // OkHttp returns -1 here when the length is unknown.
            long fileSize = body.contentLength();
            long fileSizeDownloaded = 0;
            is = body.byteStream();
            fos = new FileOutputStream(apkFile);
            BigDecimal bd=new BigDecimal(1024);
            BigDecimal bdSize=new BigDecimal(fileSize);
            // Total size in KB, rounded half up: 3000 bytes gives 2.93, which rounds to 3.
            int fileS=bdSize.divide(bd,BigDecimal.ROUND_HALF_UP).setScale(0).intValue();
            while (!cancelUpdate) {
                int read = is.read(buf);

                if (read == -1) {
                    // The next entry is requested before success is reported for this one, the
                    // reverse of the order used for an existing file.
                    if(downMore) {
                        downPosition+=1;
                        downFile();
                    }
                    if (downLoadInterface != null) {
                        downLoadInterface.OnDownLoadingSuccess();
                    }
                    break;
                }
                fos.write(buf, 0, read);
                fileSizeDownloaded += read;
                // Percent of contentLength: 2048 of 8192 bytes gives 25.
                int progress = (int) (float) (fileSizeDownloaded * 100.0 / fileSize);
                BigDecimal bdSizeD=new BigDecimal(fileSizeDownloaded);
                // Downloaded size in KB. divide with ROUND_HALF_UP keeps scale 0, so 1536
                // bytes gives 2.
                int fileSD = bdSizeD.divide(bd,BigDecimal.ROUND_HALF_UP).setScale(0).intValue();


                if (downLoadInterface != null) {
                    downLoadInterface.OnDownLoadingProgress(progress,fileSD);
                }

            }
            // Reached after end of stream or after cancellation; both return true.
            fos.flush();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            // The partial file is deleted so that a later attempt does not find it through
            // exists() and report it as success; no failure callback is sent and the chain does
            // not advance.
            apkFile.delete();
            return false;

        } finally {
            // Both streams and the body are closed whatever the outcome.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            body.close();
        }
    }


    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Compares canonical paths, which resolve ".." and symbolic links. A separator is
            // appended so that "/d/svga2/x" does not pass as inside "/d/svga". Failing to resolve
            // a path counts as outside.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Receives outcomes on the thread that produced them: progress as a percent plus downloaded
     * KB, and failure as an HTTP code or an exception message.
     */
    public interface DownLoadInterface {

        void OnDownLoadingSuccess();

        void OnDownLoadingProgress(int progress, int fileSizeDownloaded);

        void OnDownLoadingFail(String message);

    }

}
