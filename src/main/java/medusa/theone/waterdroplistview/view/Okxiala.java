package medusa.theone.waterdroplistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.df.zuowen.R;

/**
 * Holds the list and gives it pull-down refresh (a header that grows with the finger) and
 * load-more (a footer, started at the end of the list or by a tap).
 */
public class Okxiala extends FrameLayout {

	public interface IWaterDropListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private Context mContext;
	private ListView mListView;
	private IWaterDropListViewListener mListener;

	private View 头部内容;
	private View 头部进度条;
	private View 尾部内容;
	private View 尾部进度条;
	private TextView 尾部提示;

	private boolean 上拉开启 = false;
	private boolean 可否上拉 = false;
	private boolean 可否下拉 = false;
	private boolean 加载中 = false;
	private boolean 刷新中 = false;

	/** Set while a pull gesture owns the touches. */
	private boolean 下拉中 = false;
	private float 上次Y = -1;
	/** Release past this height starts a refresh. */
	private int 刷新高度;

	public Okxiala(Context context, AttributeSet attrs) {
		super(context, attrs);
		刷新高度 = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	public void initWithContext(Context context, ListView listView) {
		mContext = context;
		mListView = listView;
		addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The last row (the footer) is on screen.
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					开始加载();
				}
			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				return 处理触摸(ev);
			}
		});
	}

	/**
	 * Adds the pull-down header and the load-more footer after the screen's own ones. Call before
	 * the list gets its adapter.
	 */
	public void setAdapter() {
		LayoutInflater inflater = LayoutInflater.from(mContext);

		View 头部 = inflater.inflate(R.layout.waterdroplistview_header, mListView, false);
		// The inner layout is the one whose height follows the finger; it starts at 0.
		头部内容 = ((ViewGroup) 头部).getChildAt(0);
		头部进度条 = 头部.findViewById(R.id.waterdroplist_header_progressbar);
		mListView.addHeaderView(头部, null, false);

		View 尾部 = inflater.inflate(R.layout.waterdroplistview_footer, mListView, false);
		尾部内容 = 尾部.findViewById(R.id.waterdroplistview_footer_content);
		尾部进度条 = 尾部.findViewById(R.id.waterdroplistview_footer_progressbar);
		尾部提示 = (TextView) 尾部.findViewById(R.id.waterdroplistview_footer_hint_textview);
		尾部内容.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				开始加载();
			}
		});
		mListView.addFooterView(尾部, null, false);

		尾部内容.setVisibility(上拉开启 ? View.VISIBLE : View.GONE);
	}

	public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		上拉开启 = enable;
		if (尾部内容 != null) {
			尾部内容.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	public void set可否上拉(boolean 可否) {
		可否上拉 = 可否;
	}

	public void set可否下拉(boolean 可否) {
		可否下拉 = 可否;
	}

	public void stopLoadMore() {
		加载中 = false;
		if (尾部进度条 != null) {
			尾部进度条.setVisibility(View.GONE);
			尾部提示.setText("查看更多");
		}
	}

	public void stopRefresh() {
		刷新中 = false;
		if (头部进度条 != null) {
			头部进度条.setVisibility(View.GONE);
			set头部高度(0);
		}
	}

	private void 开始加载() {
		if (!上拉开启 || !可否上拉 || 加载中 || 刷新中 || 尾部进度条 == null) {
			return;
		}
		加载中 = true;
		尾部进度条.setVisibility(View.VISIBLE);
		尾部提示.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	private boolean 处理触摸(MotionEvent ev) {
		if (头部内容 == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			上次Y = ev.getRawY();
			下拉中 = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (上次Y == -1) {
				上次Y = ev.getRawY();
			}
			float 差 = ev.getRawY() - 上次Y;
			上次Y = ev.getRawY();
			if (!下拉中 && 差 > 0 && 可否下拉 && !刷新中 && !加载中 && 在顶部()) {
				下拉中 = true;
				// The list gets a cancel so the press does not end as a click or long press.
				MotionEvent 取消 = MotionEvent.obtain(ev);
				取消.setAction(MotionEvent.ACTION_CANCEL);
				mListView.onTouchEvent(取消);
				取消.recycle();
			}
			if (下拉中) {
				// Half the finger's travel.
				set头部高度(get头部高度() + (int) (差 / 2));
				return true;
			}
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			上次Y = -1;
			if (下拉中) {
				下拉中 = false;
				if (get头部高度() >= 刷新高度 && 可否下拉 && !刷新中) {
					刷新中 = true;
					set头部高度(刷新高度);
					头部进度条.setVisibility(View.VISIBLE);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else {
					set头部高度(0);
				}
				return true;
			}
			break;

		default:
			break;
		}
		return false;
	}

	private boolean 在顶部() {
		if (mListView.getFirstVisiblePosition() != 0) {
			return false;
		}
		return mListView.getChildCount() == 0
				|| mListView.getChildAt(0).getTop() >= mListView.getPaddingTop();
	}

	private int get头部高度() {
		return 头部内容.getLayoutParams().height;
	}

	private void set头部高度(int 高度) {
		if (高度 < 0) {
			高度 = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) 头部内容.getLayoutParams();
		lp.height = 高度;
		头部内容.setLayoutParams(lp);
	}
}
