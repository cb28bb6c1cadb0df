package cn.com.torvania.network.interfaces;

/**
 * Callbacks around an async task: preExecute runs before it, afterExecute receives its result.
 */
public interface DBTaskHandler 
{
	/***
	 * 开始执行异步任务之前，预先的处理
	 */
	public void preExecute();

	/**
	 * 执行异步任务结束之后，处理结果
	 * @param v Boolean或其他类型
	 */
	public void afterExecute(Object v);
}
