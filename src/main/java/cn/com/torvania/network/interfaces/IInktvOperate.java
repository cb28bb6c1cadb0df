/*
 * Contract for taking a camera picture or choosing existing pictures.
 */
package cn.com.torvania.network.interfaces;

public interface IInktvOperate {
	void captrueCamera();
	void choosePictures();
}
