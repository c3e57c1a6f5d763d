/*
 * Builds five pages of emoticon grids from drawable resources and reports taps on them to the host
 * activity. onCreate looks up each drawable id by reflection from its field name, smiley_0 to
 * smiley_89 plus delete_expression, and writes the ids into the static page arrays in
 * ExpressionIds, where other code can read them. It then builds one SimpleAdapter per page.
 * onCreateView shows only the adapter that matches page, and every click goes to the listener that
 * onAttach takes from the activity. The Fragment lifecycle runs onAttach, onCreate and
 * onCreateView in that order, so the listener and the adapters exist before the grid is shown or
 * clicked.
 */
package com.dramevik.bbs.forum.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dramevik.bbs.R;
import com.dramevik.bbs.expression.ExpressionIds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of the emoticon picker. page selects which of the five adapters is shown and is passed
 * back with every click.
 */
@SuppressLint("ValidFragment")
public class SmileyGridFragment extends Fragment {
    private GridView gridView;
    /**
     * Zero-based page index from 0 to 4. Any other value leaves the grid without an adapter.
     */
    private int page;

    /**
     * Leaves page at 0, so an instance made this way shows the first grid.
     */
    public SmileyGridFragment() {
    }


    /**
     * page must be 0 to 4 to match one of the adapters set in onCreateView.
     */
    public SmileyGridFragment(int page) {
        this.page = page;    //当前是第几页
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays 0 if the lookup below fails, and that 0 then goes into the delete slot of every
        // page.
        int delete_expression = 0;
        try {
            // Finds the drawable by field name at run time. The static field is read with a null
            // instance and turned into an int through its string form.
            Field field = R.drawable.class.getDeclaredField("delete_expression");
            delete_expression = Integer.parseInt(field.get(null).toString());
        } catch (NoSuchFieldException e1) {
            ThrowableExtension.printStackTrace(e1);
        } catch (NumberFormatException e1) {
            ThrowableExtension.printStackTrace(e1);
        } catch (IllegalAccessException e1) {
            ThrowableExtension.printStackTrace(e1);
        } catch (IllegalArgumentException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        // One map per grid cell. SimpleAdapter binds each map's "image" value to
        // R.id.gridviewimage in the cell layout.
        List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
        // Page 0 takes smiley_0 to smiley_19 into firstPage indexes 0 to 19.
        for (int i = 0; i < 20; i++) {
            if (i < 20) {
                try {
                    Field field = R.drawable.class.getDeclaredField("smiley_" + i);
                    int r_id = Integer.parseInt(field.get(null).toString());
                    // If a caught exception is thrown before this point, the slot is not written,
                    // and the cell uses whatever firstPage already held there.
                    ExpressionIds.firstPage[i] = r_id;
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (SecurityException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (NoSuchFieldException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", ExpressionIds.firstPage[i]);
            datas.add(item);
        }
        // Index 20 is the 21st cell, the delete key, so each of the first four pages holds 20
        // emoticons plus delete.
        ExpressionIds.firstPage[20] = delete_expression;
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("image", ExpressionIds.firstPage[20]);
        datas.add(item);
        smileyAdapter1 = new SimpleAdapter(getActivity(), datas, R.layout.biaoqinggridviewimage, new String[]{"image"}, new int[]{R.id.gridviewimage});
        datas = new ArrayList<Map<String, Object>>();
        // Page 1 maps smiley_i to secondPage[i - 20]; for example, smiley_25 lands at index 5.
        for (int i = 20; i < 40; i++) {
            if (i < 40) {
                try {
                    Field field = R.drawable.class.getDeclaredField("smiley_" + i);
                    int r_id = Integer.parseInt(field.get(null).toString());
                    ExpressionIds.secondPage[i - 20] = r_id;
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (SecurityException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (NoSuchFieldException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            item = new HashMap<String, Object>();
            item.put("image", ExpressionIds.secondPage[i - 20]);
            datas.add(item);
        }
        ExpressionIds.secondPage[20] = delete_expression;
        item = new HashMap<String, Object>();
        item.put("image", ExpressionIds.secondPage[20]);
        datas.add(item);
        smileyAdapter2 = new SimpleAdapter(getActivity(), datas, R.layout.biaoqinggridviewimage, new String[]{"image"}, new int[]{R.id.gridviewimage});
        datas = new ArrayList<Map<String, Object>>();
        // Page 2 covers smiley_40 to smiley_59, stored at index i - 40.
        for (int i = 40; i < 60; i++) {
            if (i < 60) {
                try {
                    Field field = R.drawable.class.getDeclaredField("smiley_" + i);
                    int r_id = Integer.parseInt(field.get(null).toString());
                    ExpressionIds.thirdPage[i - 40] = r_id;
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (SecurityException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (NoSuchFieldException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            item = new HashMap<String, Object>();
            item.put("image", ExpressionIds.thirdPage[i - 40]);
            datas.add(item);
        }
        ExpressionIds.thirdPage[20] = delete_expression;
        item = new HashMap<String, Object>();
        item.put("image", ExpressionIds.thirdPage[20]);
        datas.add(item);
        smileyAdapter3 = new SimpleAdapter(getActivity(), datas, R.layout.biaoqinggridviewimage, new String[]{"image"}, new int[]{R.id.gridviewimage});
        datas = new ArrayList<Map<String, Object>>();
        // Page 3 covers smiley_60 to smiley_79, stored at index i - 60.
        for (int i = 60; i < 80; i++) {
            if (i < 80) {
                try {
                    Field field = R.drawable.class.getDeclaredField("smiley_" + i);
                    int r_id = Integer.parseInt(field.get(null).toString());
                    ExpressionIds.fourthPage[i - 60] = r_id;
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (SecurityException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (NoSuchFieldException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            item = new HashMap<String, Object>();
            item.put("image", ExpressionIds.fourthPage[i - 60]);
            datas.add(item);
        }
        ExpressionIds.fourthPage[20] = delete_expression;
        item = new HashMap<String, Object>();
        item.put("image", ExpressionIds.fourthPage[20]);
        datas.add(item);
        smileyAdapter4 = new SimpleAdapter(getActivity(), datas, R.layout.biaoqinggridviewimage, new String[]{"image"}, new int[]{R.id.gridviewimage});

        datas = new ArrayList<Map<String, Object>>();
        // The last page has only 10 emoticons, smiley_80 to smiley_89, so its delete key sits at
        // index 10 instead of 20.
        for (int i = 80; i < 90; i++) {
            if (i < 90) {
                try {
                    Field field = R.drawable.class.getDeclaredField("smiley_" + i);
                    int r_id = Integer.parseInt(field.get(null).toString());
                    ExpressionIds.fifthPage[i - 80] = r_id;
                } catch (NumberFormatException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (SecurityException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (NoSuchFieldException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (IllegalAccessException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            item = new HashMap<String, Object>();
            item.put("image", ExpressionIds.fifthPage[i - 80]);
            datas.add(item);
        }
        ExpressionIds.fifthPage[10] = delete_expression;
        item = new HashMap<String, Object>();
        item.put("image", ExpressionIds.fifthPage[10]);
        datas.add(item);
        smileyAdapter5 = new SimpleAdapter(getActivity(), datas, R.layout.biaoqinggridviewimage, new String[]{"image"}, new int[]{R.id.gridviewimage});
    }

    /**
     * One adapter per page. All five are filled in onCreate, before onCreateView reads them.
     */
    private SimpleAdapter smileyAdapter1;
    private SimpleAdapter smileyAdapter2;
    private SimpleAdapter smileyAdapter3;
    private SimpleAdapter smileyAdapter4;
    private SimpleAdapter smileyAdapter5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.biaoqingfragmentgridview, container, false);
        gridView = (GridView) v.findViewById(R.id.gridview);
        // The checks are independent of each other; exactly one of them matches when page is 0 to
        // 4.
        if (page == 0) {
            gridView.setAdapter(smileyAdapter1);
        }
        if (page == 1) {
            gridView.setAdapter(smileyAdapter2);
        }
        if (page == 2) {
            gridView.setAdapter(smileyAdapter3);
        }
        if (page == 3) {
            gridView.setAdapter(smileyAdapter4);
        }
        if (page == 4) {
            gridView.setAdapter(smileyAdapter5);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int positionn, long id) {
                // The delete key is the last cell: position 10 on page 4 and position 20 on every
                // other page. For example, on page 2, position 5 reports smiley_45 as not a
                // delete, while position 20 reports a delete.
                if (page == 4) {
                    if (positionn == 10) {
                        listener.onExpressionSelected(page, positionn, true);
                    } else {
                        listener.onExpressionSelected(page, positionn, false);
                    }
                } else {
                    if (positionn == 20) {
                        listener.onExpressionSelected(page, positionn, true);
                    } else {
                        listener.onExpressionSelected(page, positionn, false);
                    }
                }
            }
        });
        return v;
    }


    /**
     * Set from the host activity in onAttach, before any click can reach the grid.
     */
    OnExpressionSelectedListener listener;

    // Container Activity must implement this interface
    public interface OnExpressionSelectedListener {
        public void onExpressionSelected(int pageNum, int index, boolean isDelete);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The cast succeeds only if the activity implements OnExpressionSelectedListener.
            // Otherwise the rethrown ClassCastException stops the attach.
            listener = (OnExpressionSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implementOnArticleSelectedListener");
        }
    }
}
