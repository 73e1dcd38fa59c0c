/*
 * Performs blocking HTTP GET and POST requests with HttpURLConnection and returns the response
 * body as text. doGet hands its request to a new thread that calls _doGet, then posts the result
 * back to the activity's UI thread through the callback, so the caller never waits. doPost runs on
 * the calling thread and returns its result directly. Both read the body only on status 200,
 * decoding it as UTF-8 line by line. On any other status, or on an exception (which is printed
 * rather than thrown), they return null, and finally blocks release the streams and the
 * connection.
 */
package MD.NJavaBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpClient {
    /**
     * Returns at once. The callback receives "doGet" as msg and the body, or null on failure, as
     * details. NJavaBase.Go must have run first, since the result is posted through
     * NJavaBase.getActivity(). With a null callback the request still runs, but its result is
     * dropped.
     */
    public static void doGet(String httpurl, final ICallback reCall) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the worker thread, so the network call stays off the UI thread.
                        final String res = _doGet(httpurl);

                        if (reCall != null) {
                            class MRunnable implements Runnable {

                                @Override
                                public void run() {
                                    reCall.reCall("doGet", res);
                                }
                            }
                            // The callback always runs on the UI thread, so it may touch views
                            // directly.
                            NJavaBase.getActivity().runOnUiThread(new MRunnable());
                        }
                    }
                }
        ).start();
    }

    /**
     * Blocking call that must not run on the UI thread, which is why doGet wraps it in a thread of
     * its own.
     */
    static String _doGet(String httpurl){
        HttpURLConnection connection = null;
        InputStream is = null;
        BufferedReader br = null;
        String result = null;// 返回结果字符串
        try {
            // 创建远程url连接对象
            URL url = new URL(httpurl);
            // 通过远程url连接对象打开一个连接，强转成httpURLConnection类
            connection = (HttpURLConnection) url.openConnection();
            // 设置连接方式：get
            connection.setRequestMethod("GET");
            // 设置连接主机服务器的超时时间：15000毫秒
            connection.setConnectTimeout(15000);
            // 设置读取远程返回的数据时间：60000毫秒
            connection.setReadTimeout(60000);
            // 发送请求
            connection.connect();
            // 通过connection连接，获取输入流
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                // 封装输入流is，并指定字符集
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                // 存放数据
                StringBuffer sbf = new StringBuffer();
                String temp = null;
                // readLine strips line terminators, so each line gets \r\n again: a body "a\nb"
                // becomes "a\r\nb\r\n". An empty 200 body yields "" rather than null.
                while ((temp = br.readLine()) != null) {
                    sbf.append(temp);
                    sbf.append("\r\n");
                }
                result = sbf.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭资源
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 断开与远程地址url的连接
            if (null != connection) {
                connection.disconnect();
            }
        }

        // null when the URL is malformed, the request fails, or the status is anything but 200, so
        // a 204 or a 404 also gives null.
        return result;
    }

    /**
     * Runs synchronously on the caller's thread and returns the same way as _doGet. The body is
     * sent as form-encoded text, so callers must already format it as name1=value1&name2=value2.
     * The bytes are encoded with the platform default charset.
     */
    static public String doPost(String httpurl, String body){
        HttpURLConnection connection = null;
        InputStream is = null;
        OutputStream os = null;
        BufferedReader br = null;
        String result = null;
        try {
            URL url = new URL(httpurl);
            // 通过远程url连接对象打开连接
            connection = (HttpURLConnection) url.openConnection();
            // 设置连接请求方式
            connection.setRequestMethod("POST");
            // 设置连接主机服务器超时时间：15000毫秒
            connection.setConnectTimeout(15000);
            // 设置读取主机服务器返回数据超时时间：60000毫秒
            connection.setReadTimeout(60000);

            // 默认值为：false，当向远程服务器传送数据/写数据时，需要设置为true
            connection.setDoOutput(true);
            // 默认值为：true，当前向远程服务读取数据时，设置为true，该参数可有可无
            connection.setDoInput(true);
            // 设置传入参数的格式:请求参数应该是 name1=value1&name2=value2 的形式。
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // 设置鉴权信息
            connection.setRequestProperty("Authorization", "Bearer YOUR_API_TOKEN");

            // 通过连接对象获取一个输出流
            os = connection.getOutputStream();

            // 通过输出流对象将参数写出去/传输出去,它是通过字节数组写出的
            os.write(body.getBytes());

            // The body has already been written to the output stream. getResponseCode completes
            // the request and blocks until the status line arrives.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 通过连接对象获取一个输入流，向远程读取
                is = connection.getInputStream();
                // 对输入流对象进行包装
                br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

                StringBuffer sbf = new StringBuffer();
                String temp = null;
                // 循环遍历一行一行读取数据
                while ((temp = br.readLine()) != null) {
                    sbf.append(temp);
                    // Same line handling as _doGet: every line gets a trailing \r\n.
                    sbf.append("\r\n");
                }
                result = sbf.toString();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // 关闭资源
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The output stream is closed only after the reply has been read, or after a failure.
            if (null != os) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 断开与远程地址url的连接
            if (null != connection) {
                connection.disconnect();
            }
        }

        // null on failure or on a non-200 status, as in _doGet.
        return result;
    }
}
