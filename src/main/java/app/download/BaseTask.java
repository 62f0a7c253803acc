package app.download;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import app.db.DatabaseManager;
import app.io.ErrorInfo;
import app.io.Entity;
import app.io.HttpException;
import app.io.HttpHelper;
import app.io.ProgressListener;
import app.io.TaskConfig;
import app.io.TaskListener;
import app.io.UrlConfig;
import app.io.Utils2;
import app.json.parser.BaseJsonParser;
import app.json.parser.JsonResponseHandler;

/**
 * Base HTTP task: executes a request, parses the JSON response
 * and reports the result through the handler or the listener.
 */
public class BaseTask {

	protected static String sSharedTag = null;
	protected String tag = null;
	
	protected TaskListener listener = null;
	protected List<BasicNameValuePair> params = null;
	protected app.io.ErrorInfo result = null;
	protected BaseJsonParser<? extends Entity> cache = null;
	protected String cacheKey = null;
	protected ProgressListener callback = null;	
	protected HttpRequestBase request = null;
	protected DatabaseManager context = null;
	
	protected app.task.TaskConfig configStore = null;
	protected int resultCode = -1;
	
	protected int taskId = -1;
	protected Handler handler = null;
	boolean running = false;
	protected String payload = null;

	public BaseTask(TaskListener listener, Handler handler) {
		this.listener = listener;
		this.handler = handler;
	}
	
	public int getTaskType() {
		return -1;
	}
	
	/**
	 * Build a HttpPost instance based on the parameters.
	 * @param params The parameters of the HTTP request.
	 * @return The instance of HttpPost.
	 */
	protected HttpPost buildPost(List<BasicNameValuePair> params) {
		// Returns null when params is null or when HttpHelper.createPost throws; the exception is
		// only printed.
		HttpPost httpPost = null;
		if (params != null) {
			try {
				httpPost = HttpHelper.createPost(UrlConfig.getBaseUrl(getTaskType()), params);
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}
		return httpPost;
	}

	/**
	 * Requires init2 to have run first, since result is null until then.
	 */
	protected void setResultCode(int resultCode) {
		result.errorCode = resultCode;
	}

	/**
	 * Initialize the task and its result.
	 * @param config The task configuration, may be null.
	 * @param context The database manager.
	 * @param payload Extra data of the task.
	 */
	public void init2(TaskConfig config, DatabaseManager context, String payload) {
		// init2 must run before the task executes. Without it, result stays null and reporting the
		// end of the task fails.
		tag = this.getClass().getSimpleName();
		this.context = context;
		this.payload = payload;
		if(config != null){
			// taskId stays -1 when config is null. It travels in result.detail and in every
			// HttpException this task throws.
			this.taskId = config.endIndex;
		}
		this.result = new ErrorInfo();
		this.result.detail = this.taskId;
		this.result.category = getTaskType();
		// The code stays -1 until a task thread writes the final resultCode into it.
		result.errorCode = -1;
		Utils2.logMessage(tag, "init() task: " + this);			
	}

	public void setConfigStore(app.task.TaskConfig config){
		this.configStore = config;
	}
	
	/**
	 * Execute the HTTP request.
	 * 
	 * On a 2xx response the data is parsed into the cache and the result,
	 * on a 4xx response the result code is taken from the parsed data.
	 */
	protected void process2() throws HttpException {
		long startTime = System.currentTimeMillis();
		Utils2.logMessage(tag, "process() task: " + this + " , mRequest:" + request);
		String data = null;
		try {
			HttpResponse response = HttpHelper.execute(request, TaskConfig.connectTimeout, TaskConfig.readTimeout);
			int statusCode = response.getStatusLine().getStatusCode();
			Utils2.logMessage(tag, "in process, response's statusCode = " + statusCode);

			// Groups statuses by class: 204 gives 2 and 404 gives 4.
			int code = statusCode / 100;
			if (code == 2) {
				data = EntityUtils.toString(response.getEntity());

				// Any 2xx counts as 200, unless the parser cannot read the body (30003).
				resultCode = 200;
				if (data != null && JsonResponseHandler.parseResponse(cache, cacheKey, data,result) == 30003) {
					resultCode = 30003;
				}
			} else if (code == 4) {
				data = EntityUtils.toString(response.getEntity());
				if (data != null) {
					// The code comes from the error body. A null cache and key mean nothing is
					// stored.
					resultCode = JsonResponseHandler.parseResponse(null, null, data,result);
				} else {
					resultCode = 400;
				}
			} else {
				// 1xx, 3xx and 5xx all map to 400. The body is drained so the response is fully
				// consumed.
				resultCode = 400;
				response.getEntity().consumeContent();
			}
		} catch (ParseException e) {
			e.printStackTrace();
			// Parse and IO failures become HttpException codes 30004 and 30005, which the task
			// thread copies into resultCode.
			throw new HttpException(getTaskType(), getTaskId(), 30004, e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			throw new HttpException(getTaskType(), getTaskId(), 30005, e.getMessage());
		} catch (HttpException e) {
			e.printStackTrace();
			throw e;
		}
		long endTime = System.currentTimeMillis();
		Utils2.logMessage(tag, "take time(ms): " + (endTime - startTime));
	}

	/**
	 * Does nothing without a handler. The message carries the ErrorInfo in obj.
	 */
	protected void sendTaskEndMsg(ErrorInfo detail) {
		if (handler != null) {
			Utils2.logMessage(tag, "sendTaskEndMsg");
			Message msg = handler.obtainMessage();
			msg.obj = detail;
			handler.sendMessage(msg);
		}
	}
	
	

	/**
	 * Asynchronously execute the task.
	 */
	public void start2() {
		// Each call starts a new thread that runs process2 once.
		new TaskThread(this).start();
	}
	
	/**
	 * Cancel the task.
	 */
	public void cancel(){
		abort();
	}

	/**
	 * Get the task id.
	 * @return The task id.
	 */
	public int getTaskId() {
		return taskId;
	}
	
	/**
	 * Abort the task.
	 * If a request exists, the HTTP request is aborted.
	 */
	public void abort(){		
		// Only interrupts the running request; the task keeps its other state.
		if (request != null) {
			Utils2.logMessage(tag, "abort-----------  , mRequest:" + request);
			request.abort();
		} 
	}
	
	/**
	 * Release the resource of the task.
	 */
	public void release(){
		// After this the task cannot run again, because request and params are gone. result and
		// handler are kept, so a message already sent still holds its result.
		if (request != null) {
			request.abort();
			request = null;
		}
		if(params != null){
			params.clear();
			params = null;
		}
		if (cache != null){
			cache.close();
			cache = null;
		}
		tag = null;
		listener = null;
		callback = null;
		context = null;
	}

}
