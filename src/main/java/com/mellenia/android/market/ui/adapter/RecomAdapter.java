/*
 * Supplies grid cells for the recommendation screen from a list of RecomBean objects. loadItems
 * makes one bean for each entry of two string arrays, gives it the icon from iconIds at the same
 * index and appends it to the list. getView inflates each cell layout once, caches its views in a
 * ViewHolder set as the view's tag, and fills the icon and title using the colour given to
 * setTextColor.
 */
package com.mellenia.android.market.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellenia.android.market.bean.RecomBean;
import com.mellenia.android.weather.R;

import java.util.ArrayList;
import java.util.List;

public class RecomAdapter extends BaseAdapter
{
    private List items = new ArrayList();
    private LayoutInflater inflater = null;
    private Context context = null;
    private int textColor = Color.BLACK;

    public RecomAdapter(Context c)
    {
    	this.context = c;
        this.inflater = LayoutInflater.from(this.context);
    }

    private static final int[] iconIds = new int[]{
    	R.drawable.icon_hc,
    	R.drawable.icon_clean_master,
    	R.drawable.icon_wifi_router,
    	R.drawable.ic_launcher,
    };
    
    /** 初始化数据项 */
    public final void loadItems()
    {
    	String[] names = context.getResources().getStringArray(R.array.arr_market_recom_names);
    	String[] pkgs = context.getResources().getStringArray(R.array.arr_market_recom_pkgs);
    	// The names array sets the count, so pkgs and iconIds must hold at least as many entries,
    	// or the loop throws ArrayIndexOutOfBoundsException.
    	final int count = names.length;
    	for(int i = 0; i < count; i++)
    	{
    		RecomBean b = new RecomBean();
    		b.a(iconIds[i]);
    		b.a(names[i]);
    		b.b(pkgs[i]);
    		items.add(b);
    	}
    }
    
    public final void setTextColor(final int clr) { textColor = clr; }
    
    public int getCount() { return items.size(); }
    public Object getItem(int position) { return items.get(position); }
    /**
     * Every item reports id 0, so items are found by position, as RecomItemClickListener does with
     * the click index.
     */
    public long getItemId(int position) { return 0; }

    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder;
        if (convertView == null)
        {
        	// Inflated with a null parent, so the XML root's layout params are not resolved
        	// against the grid.
        	convertView = inflater.inflate(R.layout.grid_voice_item, null);
        	holder = new ViewHolder(this);
        	holder.icon = (ImageView) convertView.findViewById(R.id.imgVwGridVoice);
        	holder.title = (TextView) convertView.findViewById(R.id.txtVwGridVoice);
        	convertView.setTag(holder);
        }
        else
        	holder = (ViewHolder) convertView.getTag();
        
        //设置图片
        RecomBean bean = (RecomBean)items.get(position);
        // A zero value skips setBackgroundResource, so a recycled cell keeps the background of the
        // item it showed before.
        if(bean.c() != 0)holder.icon.setBackgroundResource(bean.c());
        
        //设置文字
        holder.title.setText(bean.a());
        holder.title.setTextColor(textColor);
        
        //返回值
        return convertView;
    }
}
