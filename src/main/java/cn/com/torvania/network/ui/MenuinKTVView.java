/*
 * Builds a grid menu that pops up at the bottom of the screen, with items made from image resource
 * ids, text strings or both. Callers set content and styling through the setters and then call
 * show(). show() measures the largest item, works out how many columns fit the width and how many
 * rows are needed, and puts either a caller-supplied GridView or one backed by MenuinKTVAdapter
 * into a new PopupWindow. hide() closes that window and calls the listener's hideMenu(). Items are
 * built only while the items list is empty, so new texts or images take effect only after
 * dismiss() clears them.
 */
package cn.com.torvania.network.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;

import unnamed.MenuItemClickListener;
import unnamed.MenuKeyListener;
import unnamed.MenuTouchListener;

/**
 * 在屏幕底部弹出的网格菜单
 */
public class MenuinKTVView {
	private Context 	 context;
	private PopupWindow  popupWindow;
	
	/**资源id**/
	private int[] 		 imageRes	 = new int[]{};
	/**
	 * measureTexts writes truncated or null-replaced strings back into this array, so an array
	 * passed to setText(String[]) is changed in place.
	 */
	private String[] 	 texts		 = new String[]{};
	private GridView 	 gridView    = null;
	
	/**长度和宽度**/
	private int 		 width;
	private int 		 height;
	/**
	 * A value of -1 makes measureTexts fall back to 16 density-independent pixels.
	 */
	private float 		 textSize	 = 35f;
	private int 		 textColor	 = Color.BLACK;
	/**
	 * Values 0 and 1 stack text and image, so widths take the maximum and heights add up; 2 and 3
	 * place them side by side. With any other value and both arrays set, the cell size stays zero
	 * and the computed popup height is 0.
	 */
	private int 		 textAlign	 = 0;	
	private int 		 backgroundRes;
	/**
	 * -1 keeps the GridView's default selector.
	 */
	private int 		 selector	 = -1;
	/**
	 * Applied only while optimizeText is true.
	 */
	private int 		 maxTextLength	 = 4;
	private boolean 	 optimizeText = true;	
	private int 		 animStyle;
	
	/**
	 * Filled lazily by initItems on the first createGridView call and reused by later shows until
	 * dismiss() clears it.
	 */
	private ArrayList<MenuinKTVItem>   items		       = new ArrayList<MenuinKTVItem>();
	private OnMenuItemClickListener    onMenuItemClickListener;
	
		
	
	/**
	 * 函数目的：定义构造函数
	 * @param context:上下文对象
	 */
	public MenuinKTVView(Context context)	{
		if(context == null)	{
			throw new IllegalArgumentException();
		}
		this.context   = context;		
	}
	
	
	
	/**作用:获取菜单的监听器**/
	public  static OnMenuItemClickListener getOnMenuItemClickListener(MenuinKTVView objMenuKTVItem)
	{
		// Returns null when no listener has been set.
		return objMenuKTVItem.onMenuItemClickListener;
	}
	
	/**
	 * 函数目的：设置图片资源id
	 * @param res/int[]
	 */
	public void setImageRes(int[] res)	{
		// A null argument keeps the previous array.
		if(res != null)	{
			imageRes = res;
		}
	}
	
	/** 函数目的：设置背景资源 **/
	public void setBackgroundResource(int res)	{
		backgroundRes = res;
	}
	
	/**
	 * 函数目的：设置文本
	 * @param text/int[]
	 */
	public void setText(int[] text)	{
		// Each resource id is resolved to a string at call time, so later locale changes are not
		// picked up; null keeps the previous texts.
		if(text != null)	{
			Resources res = context.getResources();
			int length    = text.length;
			texts         = new String[length];
			
			for(int i = 0; i < length; i++)	{
				texts[i]  = res.getString(text[i]);
			}
		}
	}
	
	/**函数目的：设置文本*/
	public void setText(String[] text)	{
		// Unlike the int[] overload, null is stored, and show() would then fail on texts.length.
		texts = text;
	}
	
	/**函数目的：文本尺寸**/
	public void setTextSize(float size)	{
		textSize = size;
	}
	
	/**函数目的：文本颜色**/
	public void setTextColor(int color)	{
		textColor = color;
	}
	
	/**函数目的：文本位置**/
	public void setTextAlign(int align)	{
		textAlign = align;
	}
	
	/**函数目的：最大文本长度**/
	public void setMaxTextLength(int maxLength)	{
		maxTextLength = maxLength;
	}
	
	/**函数目的：是否截短过长的文本**/
	public void isOptimizeText(boolean optimize)	{
		optimizeText = optimize;
	}
	
	/**函数目的：动画样式*/
	public void setAnimStyle(int animStyle)	{
		this.animStyle = animStyle;
	}
	
	/**函数目的：宽度*/
	public void setWidth(int width)	{
		this.width = width;
	}
	
	
	/**函数目的：高度**/
	public void setHeight(int height)	{
		this.height = height;
	}
	
	/**函数目的：列表选择器**/
	public void setSelector(int selector)	{
		this.selector = selector;
	}
	
	/**函数目的：设置menu的内容**/
	public void setMenuConentView(GridView gridView)	{
		this.gridView = gridView;
	}
		
	/**
	 * 函数目的：显示菜单
	 * @return 是否已显示
	 */
	public boolean show()	{
		// Works as a toggle: if the popup is already open it is closed and false is returned.
		if(hide())	{return false;}
		Context context  = this.context;
		int imageLength  = imageRes.length;
		int textLength   = texts.length;
		int number, row, lines;	//列数、宽高、行数
		float diffW, diffH; //宽度和高度的间距
		Point size = new Point();
		
		
		// When only one array has entries, the cell size comes from that one alone; when both are
		// empty the size stays 0 by 0.
		if(imageLength == 0 || textLength == 0)	{
			if(imageLength != 0)	{
				size = measureImages(imageRes);
			}else if(textLength != 0)	{
				size = measureTexts(texts);
			}
		}else	{
		
			Point textP  = measureTexts(texts);
			Point imageP = measureImages(imageRes);
			
			switch(textAlign)	{
				case	0:
				case	1:
					size.x = Math.max(textP.x, imageP.x);
					size.y = textP.y + imageP.y;
					break;
					
				case	2:
				case	3:
					size.x = textP.x + imageP.x;
					size.y = Math.max(textP.y, imageP.y);
					break;
			}
			
		}
		
		
		
		//获取设备宽度和高度
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		// A width of 0 means the full display width.
		int displayWidth       = width == 0 ? display.widthPixels : width; 
		float density          = display.density;
		
		row    = displayWidth;	 //宽度
		diffW  = 5*density;	
		diffH  = 5*density;
		// Column count; for example, density 2 gives gaps of 10, and with a width of 1080 and a
		// cell width of 170 this is (1080-10)/(170+10) = 5.94, truncated to 5.
		number = (int)((row-diffW) / (size.x+diffW));
		// The item count is the image count when images exist, otherwise the text count. With 12
		// items and 5 columns, 12/5 = 2 and 2*5 < 12, so lines becomes 3. With 0 columns, lines
		// goes from 0 to 1.
		lines  = number == 0 ? 0 : (imageLength == 0 ? textLength : imageLength) / number;
		
		if(number*lines < (imageLength == 0 ? textLength : imageLength))	{
			lines += 1;
		}
		
		LinearLayout parentView = createLayout(context);		
		// A caller's GridView is used as given, without an adapter or column count set here; it
		// only gets the listeners.
		GridView    itemView    = gridView == null ? createGridView(context, number) : gridView;
		
		if(gridView != null)	{
			setGridListeners(itemView);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Leaves a 98-pixel gap below the grid inside the popup.
		params.setMargins(0, 0, 0, 98);
		parentView.addView(itemView, params);
		
		switch(textAlign)	{
			case	0:
			case	1:
				// For example, 3 lines with a cell height of 200 and a gap of 10 give 630;
				// alignments 2 and 3 add a single gap, giving 610.
				row = (int)(lines*(size.y + diffH));
				break;
			
			case	2:
			case	3:
				row = (int)(size.y*lines + diffH);
				break;
			default:
				row = 0;
				break;
		}
		
		if(textLength != 0)	{
			// Text rows get an extra 6 density-independent pixels of height.
			row    = (int)(row + 6*density);
		}
		//初始化popWindow
		popupWindow = new PopupWindow(context);
		popupWindow.setWidth(displayWidth);
		// A height of 0 means the computed row height is used.
		popupWindow.setHeight(height == 0 ? row : height);
		popupWindow.setContentView(parentView);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(null);
		
		if(animStyle != 0)	{
			popupWindow.setAnimationStyle(animStyle);
		}
		
		//在屏幕底部显示
		View anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : parentView;
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		return true;
	}
	
	/**
	 * 函数目的：创建布局布局
	 * @return 布局
	 */
	private LinearLayout createLayout(Context context)	{
		LinearLayout parentView = new LinearLayout(context);
		parentView.setOrientation(LinearLayout.VERTICAL);
		parentView.setFadingEdgeLength(0);
		parentView.setGravity(Gravity.CENTER);
		parentView.setOnTouchListener(new MenuTouchListener(this));
		return parentView;
	}
	
	
	
	/**
	 * 函数目的：初始化Items
	 */
	private void initItems()	{
		// Template item carrying the alignment, color and size; it is passed as the second
		// constructor argument to every item.
		MenuinKTVItem itemStyle = new MenuinKTVItem(context);
		itemStyle.setTextAlign(textAlign);
		itemStyle.setTextColor(textColor);
		itemStyle.setTextSize(textSize);
		
		//获取文本和图片的长度
		int textLength  = texts.length;
		int imageLength  = imageRes.length;
		

		//获取并初始化items的值
		if(textLength == 0 || imageLength == 0)	{
			if(textLength != 0)	{
				for(int i = 0; i < textLength; i++)	{
					MenuinKTVItem menuItem = new MenuinKTVItem(context, itemStyle);
					menuItem.setText(texts[i]);
					items.add(menuItem);
				}
			}else if(imageLength != 0)	{
				for(int i = 0; i < imageLength; i++)	{
					MenuinKTVItem menuItem = new MenuinKTVItem(context, itemStyle);
					menuItem.setImageRes(imageRes[i]);					
					items.add(menuItem);
				}
			}
		}else	{
			// When both arrays are set, the loop follows the image count and indexes texts with
			// the same index, so texts must be at least as long as imageRes.
			for(int i = 0; i < imageLength; i++)	{
				MenuinKTVItem menuItem = new MenuinKTVItem(context, itemStyle);
				menuItem.setImageRes(imageRes[i]);
				menuItem.setText(texts[i]);
				items.add(menuItem);
			}
		}		
	}
	
	/**
	 * 函数目的：创建GridView网格列表视图
	 */
	private GridView createGridView(Context context, int rowNumber)	{
		GridView gridView;
		if(items.isEmpty())	{
			initItems();
		}
		
		if(this.gridView != null)	{
			gridView  = this.gridView;
		}else	{
			//获取布局参数
			gridView = new GridView(context);
			LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			params.setMargins(0, 5, 5, 0);
			gridView.setLayoutParams(params);
			gridView.setAdapter(new MenuinKTVAdapter(items));
			gridView.setVerticalSpacing(0);
			// rowNumber is the column count computed in show().
			gridView.setNumColumns(rowNumber);
			gridView.setGravity(Gravity.CENTER);
			gridView.setVerticalScrollBarEnabled(false);
			
			if(backgroundRes != 0)	{
				gridView.setBackgroundResource(backgroundRes);
			}
			
			if(selector != -1)	{
				gridView.setSelector(selector);
			}
			
			gridView.setHorizontalScrollBarEnabled(false);
			
			setGridListeners(gridView);
		}
		
		return gridView;		
		
	}

    /**函数目的:给网格列表增加监听器**/
	private void setGridListeners(GridView gridView)	{
		// An item click listener already on a caller's grid is kept, while the key listener is
		// always replaced.
		if(gridView.getOnItemClickListener() == null)	{
			gridView.setOnItemClickListener(new MenuItemClickListener(this));
		}
		gridView.setOnKeyListener(new MenuKeyListener(this));
	}
	
	
	/**
	 * 函数目的：测量图片尺寸
	 * @param res/int[]
	 * @return size的对象
	 */
	private Point measureImages(int[] res)	{
		Point size = new Point();
		Resources resource = context.getResources();
		int length = res.length;
		//使用Bitmap
		for(int i = 0; i < length; i++)	{
			// Each image is decoded only to read its size and is recycled right away.
			Bitmap bitmap = BitmapFactory.decodeResource(resource, res[i]);
			int    width  = bitmap.getWidth();
			int    height = bitmap.getHeight();
			bitmap.recycle();
			// The comparison is made against the padded value. Widths 100 then 120 give 150,
			// because 120 does not exceed 150; a later image replaces the stored size only if it
			// is larger than that padded value.
			if(size.x < width)	{
				size.x = width + 50;
			}
			
			if(size.y < height)	{
				size.y = height +100;
			}
		}
		return size;
	}

	/**测量文本长度**/
	private Point measureTexts(String[] txt)	{
		Point size = new Point();
		Rect  rect = new Rect();
		Paint p = new Paint();
		// -1 acts as a sentinel for both the text size and the color default.
		p.setTextSize(textSize != -1 ? textSize : 
			16 * context.getResources().getDisplayMetrics().density);
		p.setColor(textColor != -1 ? textColor : Color.BLACK);
		if(optimizeText)	{
			int length = txt.length;
			for(int i = 0; i < length; i++)	{
				// For example, with maxTextLength 4, "ABCDEF" becomes and is measured as
				// "ABCD..."; null becomes an empty string.
				String temp = txt[i] == null ? "" : txt[i].length() > maxTextLength ? 
						txt[i].substring(0, maxTextLength) + "..." : txt[i];	
				txt[i] = temp;
				p.getTextBounds(temp, 0, temp.length(), rect);
				updateMinSize(size, rect.width(), rect.height());
			}
		}else	{
			int length = txt.length;
			for(int i = 0; i < length; i++)	{
				String temp = txt[i] == null ? "" : txt[i];				
				txt[i] = temp;
				p.getTextBounds(temp, 0, temp.length(), rect);
				// Without truncation, each text's bounds get 20 extra pixels of width and 200 of
				// height.
				updateMinSize(size, rect.width()+20, rect.height()+200);
			}
		}
		// Both branches add 120 pixels to the measured height.
		size.y += 120;
		return size;
	}
	
	
	/**函数目的：更新最小尺寸**/
	private void updateMinSize(Point point, int width, int height)	{
		if(point.x < width)	{
			point.x = width;
		}
		if(point.y < height)	{
			point.y = height;
		}
	}
	
	/**
	 * 函数目的：隐藏关闭
	 * @return 是否已关闭
	 */
	public boolean hide()	{
		// Clearing popupWindow makes the next show() build a new window.
		if(popupWindow != null && popupWindow.isShowing())	{
			popupWindow.dismiss();
			popupWindow = null;
			if(onMenuItemClickListener != null)	{
				onMenuItemClickListener.hideMenu();
			}
			return true;
		}
		return false;
	}
	
	/**函数目的：消除所以数据**/
	public void dismiss()	{
		// Resets content and size only; styling settings stay, and an open popup is not closed.
		items.clear();
		gridView		= null;
		texts			= new String[]{};
		imageRes		= new int[]{};
		width 			= 0;
		height			= 0;
	}

	public void setOnMenuItemClickListener(
			OnMenuItemClickListener onMenuItemClickListener) {
		this.onMenuItemClickListener = onMenuItemClickListener;
	}
	
	/**
	 * Callback for item taps and for the menu being hidden; hide() calls hideMenu() after
	 * dismissing the window.
	 */
	public interface OnMenuItemClickListener {

		public abstract void onMenuItemClick(AdapterView<?> parent, View view,
				int position);

		/**函数目的：隐藏菜单**/
		public abstract void hideMenu();
		

	}

}
