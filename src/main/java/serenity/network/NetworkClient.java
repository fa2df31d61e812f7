/*
 * Runs HTTP requests on background threads, one new thread per request, retrying under a
 * RetryPolicy and posting results to each request's callbacks on the main thread. fetch numbers
 * the request, shows the optional wait dialog, then loops tryToFetch, which waits between tries,
 * connects with the policy's timeouts and headers, writes any POST data and reads status and body.
 * A failure records its error on the request and asks for a retry until the policy's try count is
 * reached. Settings like skipReadResponse and the wait dialog belong to the client and are shared
 * by every thread it starts.
 */
package serenity.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.collection.ArrayMap;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import serenity.R;
import serenity.logging.Log;

public class NetworkClient {
  public final static String LOG_NAME = "NetworkClient";

  /**
   * Only exactly 200 counts as success; any other code, including other 2xx codes, goes through
   * processBadStatus.
   */
  final public int HTTP_STATUS_OK = 200;

  RetryPolicy retryPolicy;
  String baseUrl;
  String logTag;
  WaitDialog waitDialog;
  /**
   * Held weakly so a pending request does not keep the activity alive; onDestroy clears it.
   */
  WeakReference<Activity> activity;
  /**
   * When true, readResponse skips the body and onSuccess delivers an empty string.
   */
  boolean skipReadResponse;

  Context context;

  public NetworkClient(Context context){
    // The application context is kept instead of the passed one, so this field never holds an
    // activity.
    this.context = context.getApplicationContext();
    logTag = context.getString(R.string.log_tag);
    retryPolicy = new RetryPolicy();
  }

  public Context getContext() {
    return context;
  }

  public void setLogTag(String logTag){
    this.logTag = logTag;
  }

  public void setBaseUrl(String baseUrl){
    this.baseUrl = baseUrl;
  }

  public String getBaseUrl(){
    return this.baseUrl;
  }

  public void setRetryPolicy(RetryPolicy policy){
    this.retryPolicy = policy;
  }

  public RetryPolicy getRetryPolicy(){
    return this.retryPolicy;
  }

  public void setWaitDialog(Activity activity, WaitDialog dialog){
    this.activity = new WeakReference<Activity>(activity);
    this.waitDialog = dialog;
  }

  public WaitDialog getWaitDialog(){
    return this.waitDialog;
  }

  public boolean hasWaitDialog(){
    return (waitDialog != null);
  }

  /**
   * Returns the number given to the most recently numbered request, read without the class lock.
   */
  public static int getRequestNumber(){
    return requestNumber;
  }

  public boolean isSkipReadResponse() {
    return skipReadResponse;
  }

  public void setSkipReadResponse(boolean skipReadResponse) {
    this.skipReadResponse = skipReadResponse;
  }

  public Thread send(final NetworkRequest request) {
    return fetch(request);
  }

  public Thread fetch(final NetworkRequest request){
    newRequest(request);
    registerWaitDialog();

    Thread thread = new Thread(){
      @Override
      public void run(){
        // nextTry advances this counter at the start of each try, so only the second and later
        // tries wait.
        request.resetCurrentTry();
        String response;
        // tryToFetch returns null on any failure; the loop repeats only while the last failure set
        // needsRetry.
        do{ // keep trying until success or retry limit
          response = tryToFetch(request);
        } while (request.needsRetry());

        // nextTry calls resetError before every try, so this reflects only the final try.
        if (request.hasError()){
          onError(request);
        } else{
          // The count uses the platform default charset and includes the newline readResponse
          // appends to each line, so a one-line body "ok" reports 3 bytes.
          log(request,"Success: " + response.getBytes().length + " bytes received");
          onSuccess(request, response);
        }

        // Runs once the callbacks are posted, not once they have run on the main thread.
        unregisterWaitDialog();
      }
    };

    thread.start();
    return thread;
  }

  /**
   * Each request gets its own thread, started at once in list order, so their completions can
   * arrive in any order; an empty list yields an empty ThreadList.
   */
  public ThreadList fetch(ArrayList<NetworkRequest> requests){
    ThreadList threadList = new ThreadList();

    for(NetworkRequest request : requests){
      Thread thread = fetch(request);
      threadList.add(thread);
    }

    return threadList;
  }

  static int requestNumber = 0;

  /**
   * Pre-increment, so the first request ever sent gets number 1. The counter is shared by all
   * clients, so it is guarded by the class lock.
   */
  protected void newRequest(final NetworkRequest request) {
    synchronized (NetworkClient.class) {
      request.setRequestNumber(++requestNumber);
    }
  }

  public ThreadList send(ArrayList<NetworkRequest> requests){
    return fetch(requests);
  }

  /**
   * Returns the body only for status 200, otherwise null; exceptions from the wait, connect or I/O
   * are recorded by processException.
   */
  protected String tryToFetch(NetworkRequest request){
    String result = null;
    HttpURLConnection connection = null;
    try{
      nextTry(request);

      connection = connect(request);
      NetworkResponse response = fetchResponse(connection, request);

      if (response.getCode()==HTTP_STATUS_OK){
        result = response.getContent();
      } else{
        processBadStatus(request, response);
      }
    } catch (Exception e){
      processException(request, e);
    }

    // Runs on both the success and failure paths; connection is still null if connect threw.
    disconnect(connection);
    return result;
  }

  protected void onSuccess(final NetworkRequest request, final String response) {
    final NetworkCallbacks callbacks = request.getCallbacks();
    if (callbacks!=null){
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // Exceptions from the callback are printed and swallowed so they do not escape into the
          // main looper.
          try {
            callbacks.onSuccess(response);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  protected void onError(final NetworkRequest request) {
    final NetworkCallbacks callbacks = request.getCallbacks();
    if (callbacks!=null){
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          try {
            callbacks.onError(request.getLastException());
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  protected void runOnUiThread(Runnable runnable){
    // A handler bound to the main looper, so this works when called from any thread.
    new Handler(Looper.getMainLooper()).post(runnable);
  }

  protected void registerWaitDialog(){
    // The dialog is shown only while the activity is still alive; dismissal does not check the
    // activity.
    if ((hasWaitDialog()) && (activity!=null) && (activity.get()!=null)){
      waitDialog.register(activity.get());
    }
  }

  protected void unregisterWaitDialog(){
    if (hasWaitDialog()){
      waitDialog.dismiss();
    }
  }

  protected void nextTry(NetworkRequest request) throws Exception{
    float waitTimeSeconds = retryPolicy.getWaitTime();
    request.resetError();
    request.nextTry();

    // The else pairs with the inner if: a retry with no wait only logs. With a wait of 1.5 s and a
    // count of 3, the second try logs "[2/3]" and sleeps 1500 ms.
    if (request.getCurrentTry() > 1)
      if (waitTimeSeconds > 0) {
        log(request, "Policy: Wait " + waitTimeSeconds + " seconds and retry [" + request.getCurrentTry() + "/" + retryPolicy.getCount() + "]");
        Thread.sleep((int) (1000*waitTimeSeconds));
      } else {
        log(request, "Policy: Retry [" + request.getCurrentTry() + "/" + retryPolicy.getCount() + "]");
      }
  }

  protected void processException(NetworkRequest request, Exception e){
    // A missing message is replaced so the log line and NetworkException always carry text.
    if ((e==null) || (e.getMessage()==null))
      e = new Exception("Unknown network error, connection probably timed out");

    log(request,"Error: " + e.getMessage());
    NetworkException networkException = new NetworkException(e, request.getRequestUrl());

    request.setHasError(true);
    request.setLastException(networkException);
    // Retry while the current try is below the count: with a count of 3, tries 1 and 2 ask for a
    // retry and try 3 ends the loop, so the count is the total number of tries.
    request.setNeedsRetry((request.getCurrentTry() < retryPolicy.getCount()));
  }

  protected void processBadStatus(NetworkRequest request, NetworkResponse response){
    String status = "HTTP " + response.getCode() + ", " + response.getMessage();
    log(request, "Error: " + status);

    Exception e = new Exception(status);
    NetworkException networkException = new NetworkException(e, request.getRequestUrl());

    request.setHasError(true);
    request.setLastException(networkException);
    request.setNeedsRetry(request.getCurrentTry() < retryPolicy.getCount());
  }

  protected HttpURLConnection connect(NetworkRequest request) throws Exception{
    URL url = new URL(request.getRequestUrl());

    HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
    httpConnection.setRequestMethod(request.getMethodString());
    // Policy timeouts are in seconds; 2.5 becomes 2500 ms. A zero timeout means no limit for
    // HttpURLConnection.
    httpConnection.setConnectTimeout((int) (1000 * retryPolicy.getConnectionTimeout()));
    httpConnection.setReadTimeout((int) (1000 * retryPolicy.getReadTimeout()));

    log(request, request.getMethodString() + " " + url.toURI().toString());

    ArrayMap<String, String> headers = request.getHeaderList();
    if ((headers!=null) && (headers.size() > 0)){
      log(request, "Request has " + request.headerList.size()+ " headers");

      for(int i=0;i<headers.size();i++){
        String key = headers.keyAt(i);
        String value = headers.valueAt(i);

        httpConnection.setRequestProperty(key, value);
      }
    }

    return httpConnection;
  }

  protected void disconnect(HttpURLConnection httpConnection){
    if (httpConnection!=null){
      httpConnection.disconnect();
    }
  }

  protected NetworkResponse fetchResponse(HttpURLConnection httpConnection, NetworkRequest request) throws Exception{
    // When both are present the POST body wins and the parameters are not sent.
    if (request.hasPostBody() || request.hasPostParams()){
      if (request.hasPostBody()){
        log(request, "Request has a POST body with " + request.getPostBody().length() + " bytes");
      } else{
        log(request, "Request has " + request.getPostParamList().size() + " POST parameters");
      }

      sendPostData(httpConnection, request);
    }

    return readResponse(httpConnection, request);
  }

  protected void sendPostData(HttpURLConnection httpConnection, NetworkRequest request) throws Exception{
    httpConnection.setDoInput(true);
    httpConnection.setDoOutput(true);

    OutputStream os = httpConnection.getOutputStream();
    BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

    if (request.hasPostBody()){
      writer.write(request.getPostBody());
    } else{
      writer.write(request.getPostParamListString());
    }

    writer.flush();
    writer.close();
    os.close();
  }

  protected NetworkResponse readResponse(HttpURLConnection httpConnection, NetworkRequest request) throws Exception{
    NetworkResponse response = new NetworkResponse();
    // Reading the status sends the request if it has not been sent yet.
    response.setCode(httpConnection.getResponseCode());
    response.setMessage(httpConnection.getResponseMessage());

    if (!skipReadResponse) {
      StringBuilder responseBuilder = new StringBuilder();

      // For 4xx and 5xx statuses HttpURLConnection throws here, so those reach processException
      // instead of processBadStatus unless skipReadResponse is set.
      InputStream inputStream = new BufferedInputStream(httpConnection.getInputStream());
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), 8);

      String line = reader.readLine();
      while (line != null) {
        // Every line, the last included, gets a trailing newline, and any original line ending is
        // replaced by it.
        responseBuilder.append(line + "\n");
        line = reader.readLine();
      }

      inputStream.close();
      response.setContent(responseBuilder.toString());
    } else {
      response.setContent("");
      log(request, "Read of response content skipped");
    }

    return response;
  }

  protected void log(NetworkRequest request, String msg){
    Log.d(logTag, LOG_NAME + ": (" + request.getRequestNumber()+ ") " + msg);
  }

  /**
   * Running fetch threads are not stopped; they still dismiss the dialog and post their callbacks,
   * but later fetches no longer register it.
   */
  public void onDestroy(){
    if (hasWaitDialog()){
      waitDialog.dismiss();
    }

    if (activity!=null){
      activity.clear();
    }
  }
}
