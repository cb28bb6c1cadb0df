/*
 * Shows menu entries as rows of icon and name, colouring the name of each entry flagged current
 * with the highlight colour and the rest with the normal colour. While drawing, it remembers the
 * last current entry and its title view, so that setTargetTextViewNormal can clear that highlight
 * and redraw.
 */
package cn.com.torvania.network.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.torvania.network.R;
import cn.com.torvania.network.vo.Menu;

import java.util.ArrayList;

import unnamed.LeftMenuViewHolder;

public class LeftMenuAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<Menu> menus;
	private LayoutInflater inflater;
	/**
	 * Set only when getView draws a current entry, and null until then; if several entries are
	 * current, the last one drawn wins.
	 */
	TextView currentTextView;
	Menu currentMenu;
	
	public LeftMenuAdapter(Context context,ArrayList<Menu> menus){
		this.context=context;
		this.menus=menus;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeftMenuViewHolder leftMenuViewHolder;
		if(convertView==null){
			leftMenuViewHolder=new LeftMenuViewHolder(this);
			convertView=inflater.inflate(R.layout.item_menu_left, null);
			leftMenuViewHolder.title=(TextView)convertView.findViewById(R.id.textView_menu_name);
			leftMenuViewHolder.icon=(ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(leftMenuViewHolder);
		}else{
			leftMenuViewHolder=(LeftMenuViewHolder)convertView.getTag();
		}
		
		Menu menu=menus.get(position);
		if(menu.isCurrent()){
			currentTextView=leftMenuViewHolder.title;
			currentMenu=menu;
			leftMenuViewHolder.title.setTextColor(context.getResources().getColor(R.color.leftMenu_text_highlight));
		}else{
			leftMenuViewHolder.title.setTextColor(context.getResources().getColor(R.color.leftMenu_text_normal));
		}
		leftMenuViewHolder.title.setText(menu.getName());
		leftMenuViewHolder.icon.setImageResource(menu.getIconId());
		return convertView;
	}
	
	/**
	 * Requires that a current entry has been drawn since construction; otherwise both fields are
	 * null and the call throws. The flag is cleared before the refresh so that the next pass draws
	 * that entry in the normal colour.
	 */
	public void setTargetTextViewNormal(){
		currentTextView.setTextColor(context.getResources().getColor(R.color.leftMenu_text_normal));
		currentMenu.setCurrent(false);
		this.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	

}
