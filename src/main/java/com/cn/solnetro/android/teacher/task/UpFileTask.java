/*
 * Sends a list of files to the ConfigAddress.upfile endpoint as one multipart/form-data POST on a
 * background thread, then reports the outcome to a Handler. doInBackground opens the connection,
 * and addFiles writes one part per file using bytes from fileToBytes. After the closing boundary,
 * an HTTP 200 body is handed to getUrlData, which fills uploaded and sets isSuccess. Those two
 * fields carry the result back to doInBackground. onPostExecute then runs on the main thread and
 * sends message 103 with the list, or 102 on any failure.
 */
package com.cn.solnetro.android.teacher.task;

import com.cn.solnetro.android.teacher.util.ConfigAddress;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpFileTask extends AsyncTask<String, Integer, List<String>> {

    public static final String LOG = "UpFileTask";

    /**
     * Kept as a field so the finally block can disconnect it no matter which step threw.
     */
    private HttpURLConnection conn;
    private DataOutputStream output;
    private BufferedReader input;

    private String multipart_form_data = "multipart/form-data";
    private String twoHyphens = "--";
    /**
     * Every part opens with "--" plus this value, and the body ends with "--" plus it plus "--".
     * It must match the boundary parameter sent in the Content-Type header.
     */
    private String boundary = "****************";
    private String lineEnd = "\r\n";// multipart 的行尾按规范是 CRLF

    private String url = ConfigAddress.upfile;

    private List<File> images;
    private Handler handler;
    private Context context;

    /**
     * Strings copied from the response's "Data" array; they only count as a result when isSuccess
     * is true.
     */
    private List<String> uploaded;
    private boolean isSuccess;// 是否成功获取服务器响应

    public UpFileTask(Context context, List<File> images, Handler handler) {
        Log.i(LOG, url);
        this.context = context;
        this.images = images;
        this.handler = handler;
    }

    @Override
    protected List<String> doInBackground(String... params) {
        // Reset first, so a request that fails before parsing makes the task return null.
        isSuccess = false;

        try {
            URL urls = new URL(url);
            conn = (HttpURLConnection) urls.openConnection();

            // 设置时间
            conn.setConnectTimeout(1000 * 8);

            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 请求方式
            conn.setRequestProperty("Connection", "keep-alive");
            // The boundary named here must equal the one that frames each part below, or the
            // server cannot split the body.
            conn.setRequestProperty("Content-Type", multipart_form_data + ";boundary=" + boundary);
            conn.connect();
            // 获得输出流
            output = new DataOutputStream(conn.getOutputStream());
            // 循环读取所有文件信息并上传给服务器
            addFiles(images, output);

            // Terminating delimiter. With boundary B, the body reads
            // "--B\r\n<headers>\r\n\r\n<bytes>\r\n" per file, then "--B--\r\n"; without this line
            // the server sees an unfinished body.
            output.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            output.flush();

            // Any other status skips parsing, which leaves isSuccess false, so null is returned.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取输入流
                input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuffer data = new StringBuffer();
                String line;
                while ((line = input.readLine()) != null) {
                    // readLine drops line endings, so CRLF is put back; the JSON parser treats it
                    // as whitespace.
                    data.append(line + lineEnd);
                }
                // 获取数据
                getUrlData(data.toString());
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null)
                conn.disconnect();
        }

        // null is the failure signal that onPostExecute checks for.
        return isSuccess ? uploaded : null;
    }

    @Override
    protected void onPostExecute(List<String> result) {
        super.onPostExecute(result);
        // result is null after a bad URL, any I/O error, a non-200 status, unparsable JSON, or
        // Success false.
        if (result != null) {
            Message msg = handler.obtainMessage();
            msg.what = 103;
            // This is the same list object as result, because doInBackground returned uploaded.
            msg.obj = uploaded;
            handler.sendMessage(msg);
        } else {
            handler.sendEmptyMessage(102);
        }
    }

    /**
     * 循环处理上传文件
     */
    private void addFiles(List<File> files, DataOutputStream output) throws IOException {
        // Each file becomes one part: the boundary line, a Content-Disposition with field name
        // Updata and the file name padded by spaces, Content-Type image/jpeg, a blank line, the
        // raw bytes, then CRLF. An empty list writes no parts, only the closing delimiter.
        for (File file : files) {
            byte[] bytes = fileToBytes(file);
            if (bytes == null) {// 读不出的文件让整个上传失败
                // Thrown before any of this part is written; doInBackground catches it and the
                // task reports failure.
                throw new IOException("无法读取 " + file);
            }
            StringBuffer partHeader = new StringBuffer();
            partHeader.append(twoHyphens + boundary + lineEnd);
            partHeader.append("Content-Disposition: form-data; name=\"Updata\";"
                            + "filename=\"" + " " + file.getName() + " " + "\" " + lineEnd);
            partHeader.append("Content-Type: image/jpeg" + lineEnd);
            partHeader.append(lineEnd);
            // Write errors here are printed, and the loop goes on to the next file instead of
            // stopping.
            try {
                output.writeBytes(partHeader.toString());
                output.write(bytes, 0, bytes.length);
                output.writeBytes(lineEnd);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole file into an array sized from file.length() and returns null if it cannot be
     * opened or read, which addFiles treats as fatal. A zero-length file gives an empty array and
     * a part with no body bytes.
     */
    private byte[] fileToBytes(File file) {
        byte[] data = null;
        try {
            data = new byte[(int) file.length()];
            InputStream in = new FileInputStream(file);
            new DataInputStream(in).readFully(data);// 一次 read 可能读不满
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return data;
    }

    /**
     * JSON解析
     */
    private void getUrlData(final String data) {
        // Expects a JSON object with a boolean "Success" and, when it is true, a "Data" array. A
        // missing key or malformed text raises JSONException, which is printed and leaves
        // isSuccess false.
        try {
            JSONObject json = new JSONObject(data);
            boolean success = json.getBoolean("Success");
            if (success) {
                JSONArray urls = json.getJSONArray("Data");
                if (urls != null) {
                    Log.i(LOG, urls.toString());
                    uploaded =null;
                    // A fresh list is built for each response, so earlier entries never mix in.
                    uploaded = new ArrayList<String>();
                    for (int i = 0; i < urls.length(); i++) {
                        uploaded.add(urls.getString(i));
                    }
                    // Set only after every element is copied; if getString throws partway,
                    // isSuccess stays false.
                    isSuccess = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
