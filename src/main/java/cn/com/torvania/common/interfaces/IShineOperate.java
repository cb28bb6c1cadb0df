package cn.com.torvania.common.interfaces;

/**
 *
 * @ClassName: IShineOperate
 * @Description: 软件业务操作接口
 *
 */
public interface IShineOperate {
	/**
	 * @Title: methodBefore
	 * @Description: 主线程调用之前执行的方法
	 * @return boolean true -执行methodAfter方法；false -不执行methodAfter方法
	 */
	boolean methodBefore();

	/**
	 * @Title: methodAfter
	 * @Description: 主线程调用之后执行的方法
	 * @return boolean
	 */
	boolean methodAfter(Object object);
}
