/*
 * Shows a two-pane picker with a fixed province list and the cities of the selected province, and
 * returns the chosen pair to the calling activity. initValue fills the province list, then loads
 * the cities for 北京, which matches the province adapter's starting highlight at index 1. Tapping a
 * province highlights that row and rebuilds the city list through initCityData. The last province
 * row instead finishes at once with an empty city. Tapping a city stores it in value[1] and
 * finishes with result code 10 and the two-element array under "select_loc", while both adapters
 * and both click handlers share value, citys and cityList.
 */
package com.daldetro.sp2p.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldetro.sp2p.R;
import com.daldetro.sp2p.base.BaseActivity;
import com.daldetro.sp2p.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectBankCityActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ListView provinceListView;
	private ListView cityListView;
	private ArrayList<String> provinceList;
	/**
	 * Holds at most one entry, keyed by the current province and mapped to the citys list;
	 * initCityData clears it before each rebuild, and CityAdapter reads the current province's
	 * cities through it.
	 */
	private HashMap<String, ArrayList<String>> cityList;
	/**
	 * One list instance reused for the current province's cities; it is cleared and refilled in
	 * place rather than replaced, so the map entry and the adapter see the same object.
	 */
	private ArrayList<String> citys;
	/**
	 * value[0] is the selected province and value[1] the selected city; the whole array is
	 * returned to the caller as the "select_loc" extra.
	 */
	private String[] value = new String[2];
	private ProvinceAdapter provinceAdapter;
	private CityAdapter cityAdapter;
	private ImageView img_back;

	@Override
	public Activity initContext() {
		return this;
	}

	@Override
	public void init() {
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_select_bankcity);
	}

	/**
	 * The views found here are dereferenced in initListener and initValue, so this must run before
	 * either of them.
	 */
	@Override
	public void initView() {
		provinceListView = (ListView) findViewById(R.id.bank_list_province);
		cityListView = (ListView) findViewById(R.id.bank_list_city);
		img_back = (ImageView) findViewById(R.id.ic_comleft_img);
	}

	@Override
	public void initListener() {
		// City taps go to cityLis, while province taps are handled by the activity's own
		// onItemClick registered below.
		cityListView.setOnItemClickListener(cityLis);
		img_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goback();
			}
		});
		provinceListView.setOnItemClickListener(this);
	}

	@Override
	public void initValue() {
		((TextView)findViewById(R.id.ic_comtitle_tv)).setText("选择地区");
		//省份数据
		initProvinceData();
		// provinceList must be filled before the adapter is attached, since getCount and getView
		// read it directly.
		provinceAdapter = new ProvinceAdapter();
		provinceListView.setAdapter(provinceAdapter);
		provinceAdapter.notifyDataSetChanged();
		
		//城市数据
		cityList = new HashMap<>();
		// initCityData adds to citys and cityList without creating them, so both must exist before
		// the call below.
		citys = new ArrayList<>();
		cityAdapter = new CityAdapter();
		// Starting with 北京 matches ProvinceAdapter's initial currentSelected of 1, since 北京 sits
		// at index 1 in provinceList after 安徽 at 0, so the highlighted row and the shown cities
		// agree on first display.
		value[0] = "北京";
		initCityData(value[0]);
		
	}

	@Override
	public void noNetView() {
	}

	@Override
	public void haveNetView() {
	}

	@Override
	public void onCallbackFromThread(String resultJson, int resultCode) {
	}
	
	/** ProvinceListView 的点击监听器 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		provinceAdapter.setCurrentSelected(position);			// 改变省份列表的选中状态
		value[0] = provinceList.get(position);					// 记录下已经选定的省份
		// The last-index test relies on 其它 being added last in initProvinceData; reordering that
		// list changes which row ends the picker.
		if(position != provinceList.size()-1){
			initCityData(value[0]);										// 刷新城市列表数据
		}else{
			// 最后一项“其它”没有城市，直接返回
			value[1] = "";
			// value[1] is set to an empty string so a city picked earlier is not sent back with
			// 其它; both result paths use code 10 and key select_loc.
			setResult(10, new Intent().putExtra("select_loc", value));
			goback();
		}
	}
	
	/** CityListView 的点击监听器 */
	private AdapterView.OnItemClickListener cityLis = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// getItemId returns the position, so for adapter rows id equals position; only an id
			// of -1 is skipped.
			if(id != -1){
				// The city is looked up in cityList under value[0], not through getItem, which
				// returns null; value[0] still names the province whose cities are on screen.
				value[1] = cityList.get(value[0]).get((int) id);
				setResult(10, new Intent().putExtra("select_loc", value));
				goback();
			}
		}
	};

	/**
	 * Rebuilds the city list for one province. It clears the shared list and map, fills citys from
	 * a fixed table chosen by province name, and stores that list as the map's only entry. It then
	 * reattaches and refreshes the city adapter. A name with no case leaves the map empty, so
	 * getCount returns 0 and no rows show.
	 */
	private void initCityData(String province) {
		if(citys != null){
			citys.clear();
		}
		if(cityList != null){
			cityList.clear();
		}
		// A switch on a String compares with equals, so names must match provinceList entries
		// exactly; the order of adds within a case is the display order and the index space used
		// by cityLis.
		switch (province) {
		case "北京":
			citys.add("北京市");
			cityList.put(province, citys);
			break;
		case "安徽":
			citys.add("合肥市");
			citys.add("淮北市");
			citys.add("淮南市");
			citys.add("黄山市");
			citys.add("安庆市");
			citys.add("蚌埠市");
			citys.add("巢湖市");
			citys.add("池州市");
			citys.add("滁州市");
			citys.add("六安市");
			citys.add("马鞍山市");
			citys.add("宣城市");
			citys.add("宿州市");
			citys.add("铜陵市");
			citys.add("芜湖市");
			citys.add("阜阳市");
			citys.add("亳州市");
			cityList.put(province, citys);
			break;
		case "重庆":
			citys.add("重庆市");
			citys.add("涪陵市");
			citys.add("黔江市");
			citys.add("万县市");
			cityList.put(province, citys);
			break;
		case "福建":
			citys.add("福州市");
			citys.add("龙岩市");
			citys.add("南平市");
			citys.add("宁德市");
			citys.add("莆田市");
			citys.add("泉州市");
			citys.add("三明市");
			citys.add("厦门市");
			citys.add("漳州市");
			cityList.put(province, citys);
			break;
		case "甘肃":
			citys.add("兰州市");
			citys.add("甘南藏族自治州");
			citys.add("定西地区");
			citys.add("白银市");
			citys.add("嘉峪关市");
			citys.add("金昌市");
			citys.add("酒泉市");
			citys.add("临夏回族自治州");
			citys.add("陇南地区");
			citys.add("平凉市");
			citys.add("庆阳市");
			citys.add("天水市");
			citys.add("武威市");
			citys.add("张掖市");
			cityList.put(province, citys);
			break;
		case "广东":
			citys.add("广州市");
			citys.add("佛山市");
			citys.add("惠州市");
			citys.add("东莞市");
			citys.add("江门市");
			citys.add("揭阳市");
			citys.add("潮州市");
			citys.add("茂名市");
			citys.add("梅州市");
			citys.add("清远市");
			citys.add("汕头市");
			citys.add("汕尾市");
			citys.add("深圳市");
			citys.add("韶关市");
			citys.add("阳江市");
			citys.add("河源市");
			citys.add("云浮市");
			citys.add("中山市");
			citys.add("珠海市");
			citys.add("湛江市");
			citys.add("肇庆市");
			cityList.put(province, citys);
			break;
		case "广西":
			citys.add("南宁市");
			citys.add("防城港市");
			citys.add("北海市");
			citys.add("百色市");
			citys.add("贺州市");
			citys.add("桂林市");
			citys.add("来宾市");
			citys.add("柳州市");
			citys.add("崇左市");
			citys.add("钦州市");
			citys.add("贵港市");
			citys.add("梧州市");
			citys.add("河池市");
			citys.add("玉林市");
			cityList.put(province, citys);
			break;
		case "贵州":
			citys.add("贵阳市");
			citys.add("毕节地区");
			citys.add("遵义市");
			citys.add("安顺市");
			citys.add("六盘水市");
			citys.add("黔东南苗族侗族自治州");
			citys.add("黔南布依族苗族自治州");
			citys.add("黔西南布依族苗族自治");
			citys.add("铜仁地区");
			cityList.put(province, citys);
			break;
		case "海南":
			citys.add("海口市");
			citys.add("三亚市");
			citys.add("省直辖行政单位");
			cityList.put(province, citys);
			break;
		case "河北":
			citys.add("石家庄市");
			citys.add("邯郸市");
			citys.add("邢台市");
			citys.add("保定市");
			citys.add("张家口市");
			citys.add("沧州市");
			citys.add("承德市");
			citys.add("廊坊市");
			citys.add("秦皇岛市");
			citys.add("唐山市");
			citys.add("衡水市");
			cityList.put(province, citys);
			break;
		case "河南":
			citys.add("郑州市");
			citys.add("开封市");
			citys.add("驻马店市");
			citys.add("安阳市");
			citys.add("焦作市");
			citys.add("洛阳市");
			citys.add("濮阳市");
			citys.add("漯河市");
			citys.add("南阳市");
			citys.add("平顶山市");
			citys.add("新乡市");
			citys.add("信阳市");
			citys.add("许昌市");
			citys.add("商丘市");
			citys.add("三门峡市");
			citys.add("鹤壁市");
			citys.add("周口市");
			citys.add("济源市");
			cityList.put(province, citys);
			break;
		case "黑龙江":
			citys.add("哈尔滨市");
			citys.add("大庆市");
			citys.add("大兴安岭地区");
			citys.add("鸡西市");
			citys.add("佳木斯市");
			citys.add("牡丹江市");
			citys.add("齐齐哈尔市");
			citys.add("七台河市");
			citys.add("双鸭山市");
			citys.add("绥化市");
			citys.add("伊春市");
			citys.add("鹤岗市");
			citys.add("黑河市");
			cityList.put(province, citys);
			break;
		case "湖北":
			citys.add("武汉市");
			citys.add("黄冈市");
			citys.add("黄石市");
			citys.add("恩施土家族苗族自治州");
			citys.add("鄂州市");
			citys.add("荆门市");
			citys.add("荆州市");
			citys.add("孝感市");
			citys.add("省直辖县级行政单位");
			citys.add("十堰市");
			citys.add("襄樊市");
			citys.add("咸宁市");
			citys.add("宜昌市");
			citys.add("随州市");
			cityList.put(province, citys);
			break;
		case "湖南":
			citys.add("长沙市");
			citys.add("怀化市");
			citys.add("郴州市");
			citys.add("常德市");
			citys.add("娄底市");
			citys.add("邵阳市");
			citys.add("湘潭市");
			citys.add("湘西土家族苗族自治州");
			citys.add("衡阳市");
			citys.add("永州市");
			citys.add("益阳市");
			citys.add("岳阳市");
			citys.add("株洲市");
			citys.add("张家界市");
			cityList.put(province, citys);
			break;
		case "江苏":
			citys.add("南京市");
			citys.add("淮安市");
			citys.add("常州市");
			citys.add("连云港市");
			citys.add("南通市");
			citys.add("徐州市");
			citys.add("苏州市");
			citys.add("无锡市");
			citys.add("盐城市");
			citys.add("扬州市");
			citys.add("镇江市");
			citys.add("泰州市");
			citys.add("宿迁市");
			cityList.put(province, citys);
			break;
		case "江西":
			citys.add("南昌市");
			citys.add("抚州市");
			citys.add("赣州市");
			citys.add("吉安市");
			citys.add("景德镇市");
			citys.add("九江市");
			citys.add("萍乡市");
			citys.add("新余市");
			citys.add("上饶市");
			citys.add("鹰潭市");
			citys.add("宜春市");
			cityList.put(province, citys);
			break;
		case "吉林":
			citys.add("长春市");
			citys.add("白城市");
			citys.add("白山市");
			citys.add("吉林市");
			citys.add("辽源市");
			citys.add("四平市");
			citys.add("松原市");
			citys.add("通化市");
			citys.add("延边朝鲜族自治州");
			cityList.put(province, citys);
			break;
		case "辽宁":
			citys.add("沈阳市");
			citys.add("大连市");
			citys.add("阜新市");
			citys.add("抚顺市");
			citys.add("本溪市");
			citys.add("鞍山市");
			citys.add("丹东市");
			citys.add("锦州市");
			citys.add("朝阳市");
			citys.add("辽阳市");
			citys.add("盘锦市");
			citys.add("铁岭市");
			citys.add("营口市");
			citys.add("葫芦岛市");
			cityList.put(province, citys);
			break;
		case "内蒙古":
			citys.add("呼和浩特市");
			citys.add("阿拉善盟");
			citys.add("巴彦淖尔盟");
			citys.add("包头市");
			citys.add("赤峰市");
			citys.add("兴安盟");
			citys.add("乌兰察布盟");
			citys.add("乌海市");
			citys.add("锡林郭勒盟");
			citys.add("呼伦贝尔盟");
			citys.add("伊克昭盟");
			citys.add("通辽市");
			cityList.put(province, citys);
			break;
		case "宁夏":
			citys.add("银川市");
			citys.add("固原市");
			citys.add("石嘴山市");
			citys.add("吴忠市");
			citys.add("中卫市");
			cityList.put(province, citys);
			break;
		case "青海":
			citys.add("西宁市");
			citys.add("海东地区");
			citys.add("海南藏族自治州");
			citys.add("海北藏族自治州");
			citys.add("黄南藏族自治州");
			citys.add("果洛藏族自治州");
			citys.add("玉树藏族自治州");
			citys.add("海西蒙古族藏族自治州");
			cityList.put(province, citys);
			break;
		case "上海":
			citys.add("上海市");
			cityList.put(province, citys);
			break;
		case "山东":
			citys.add("济南市");
			citys.add("东营市");
			citys.add("滨州市");
			citys.add("淄博市");
			citys.add("德州市");
			citys.add("济宁市");
			citys.add("聊城市");
			citys.add("临沂市");
			citys.add("莱芜市");
			citys.add("青岛市");
			citys.add("日照市");
			citys.add("威海市");
			citys.add("泰安市");
			citys.add("潍坊市");
			citys.add("烟台市");
			citys.add("菏泽市");
			citys.add("枣庄市");
			cityList.put(province, citys);
			break;
		case "山西":
			citys.add("太原市");
			citys.add("大同市");
			citys.add("晋城市");
			citys.add("晋中市");
			citys.add("长治市");
			citys.add("临汾市");
			citys.add("吕梁地区");
			citys.add("忻州市");
			citys.add("朔州市");
			citys.add("阳泉市");
			citys.add("运城市");
			cityList.put(province, citys);
			break;
		case "陕西":
			citys.add("西安市");
			citys.add("宝鸡市");
			citys.add("安康市");
			citys.add("商洛市");
			citys.add("铜川市");
			citys.add("渭南市");
			citys.add("咸阳市");
			citys.add("延安市");
			citys.add("汉中市");
			citys.add("榆林市");
			cityList.put(province, citys);
			break;
		case "四川":
			citys.add("成都市");
			citys.add("达川市");
			citys.add("甘孜藏族自治州");
			citys.add("自贡市");
			citys.add("阿坝藏族羌族自治州");
			citys.add("巴中市");
			citys.add("德阳市");
			citys.add("广安市");
			citys.add("广元市");
			citys.add("凉山彝族自治州");
			citys.add("乐山市");
			citys.add("攀枝花市");
			citys.add("南充市");
			citys.add("内江市");
			citys.add("泸州市");
			citys.add("绵阳市");
			citys.add("遂宁市");
			citys.add("雅安市");
			citys.add("宜宾市");
			citys.add("眉山市");
			citys.add("资阳市");
			cityList.put(province, citys);
			break;
		case "天津":
			citys.add("天津市");
			cityList.put(province, citys);
			break;
		case "新疆":
			citys.add("乌鲁木齐市");
			citys.add("喀什地区");
			citys.add("克孜勒苏柯尔克孜自治");
			citys.add("克拉玛依市");
			citys.add("阿克苏地区");
			citys.add("阿勒泰地区");
			citys.add("巴音郭楞蒙古自治州");
			citys.add("哈密地区");
			citys.add("博尔塔拉蒙古自治州");
			citys.add("昌吉回族自治州");
			citys.add("塔城地区");
			citys.add("吐鲁番地区");
			citys.add("和田地区");
			citys.add("石河子市");
			citys.add("伊犁哈萨克自治州");
			cityList.put(province, citys);
			break;
		case "西藏":
			citys.add("拉萨市");
			citys.add("阿里地区");
			citys.add("昌都市");
			citys.add("林芝地区");
			citys.add("那曲地区");
			citys.add("山南地区");
			citys.add("日喀则地区");
			cityList.put(province, citys);
			break;
		case "云南":
			citys.add("昆明市");
			citys.add("大理白族自治州");
			citys.add("昭通市");
			citys.add("保山市");
			citys.add("德宏傣族景颇族自治州");
			citys.add("迪庆藏族自治州");
			citys.add("楚雄彝族自治州");
			citys.add("临沧地区");
			citys.add("丽江市");
			citys.add("怒江傈僳族自治州");
			citys.add("曲靖市");
			citys.add("思茅地区");
			citys.add("西双版纳傣族自治州");
			citys.add("文山壮族苗族自治州");
			citys.add("红河哈尼族彝族自治州");
			citys.add("玉溪市");
			cityList.put(province, citys);
			break;
		case "浙江":
			citys.add("杭州市");
			citys.add("嘉兴市");
			citys.add("金华市");
			citys.add("衢州市");
			citys.add("丽水市");
			citys.add("宁波市");
			citys.add("绍兴市");
			citys.add("台州市");
			citys.add("温州市");
			citys.add("湖州市");
			citys.add("舟山市");
			cityList.put(province, citys);
			break;
		//港澳台的
		case "香港":
			citys.add("香港");
			cityList.put(province, citys);
			break;
		case "澳门":
			citys.add("澳门");
			cityList.put(province, citys);
			break;
		case "台湾":
			citys.add("台湾");
			cityList.put(province, citys);
			break;
		// Names without a case add nothing and put no map entry.
		default:
			break;
		}
		// Setting the adapter again makes the ListView rebuild its rows for the new province, and
		// notifyDataSetChanged makes it re-read getCount.
		cityListView.setAdapter(cityAdapter);// 更新城市列表
		cityAdapter.notifyDataSetChanged();
	}

	/**
	 * This order is the display order and the index space used by onItemClick and
	 * ProvinceAdapter.currentSelected. 北京 must stay at index 1 to match the starting highlight,
	 * and 其它 must stay last.
	 */
	private void initProvinceData() {
		provinceList = new ArrayList<>();
		provinceList.add("安徽");
		provinceList.add("北京");
		provinceList.add("重庆");
		provinceList.add("福建");
		provinceList.add("甘肃");
		provinceList.add("广东");
		provinceList.add("广西");
		provinceList.add("贵州");
		provinceList.add("海南");
		provinceList.add("河北");
		provinceList.add("河南");
		provinceList.add("黑龙江");
		provinceList.add("湖北");
		provinceList.add("湖南");
		provinceList.add("江苏");
		provinceList.add("江西");
		provinceList.add("吉林");
		provinceList.add("辽宁");
		provinceList.add("内蒙古");
		provinceList.add("宁夏");
		provinceList.add("青海");
		provinceList.add("上海");
		provinceList.add("山东");
		provinceList.add("山西");
		provinceList.add("陕西");
		provinceList.add("四川");
		provinceList.add("天津");
		provinceList.add("新疆");
		provinceList.add("西藏");
		provinceList.add("云南");
		provinceList.add("浙江");
		provinceList.add("香港");
		provinceList.add("澳门");
		provinceList.add("台湾");
		// 其它 has no case in initCityData and is handled as the last row in onItemClick.
		provinceList.add("其它");
	}
	
	/**
	 * Renders provinces and highlights the single row at currentSelected with its own text and
	 * background colors; every other row gets the default colors.
	 */
	class ProvinceAdapter extends BaseAdapter{
		
		/**
		 * Starts at 1, the index of 北京, matching the city list loaded in initValue.
		 */
		private int currentSelected = 1;

		@Override
		public int getCount() {
			return provinceList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so callers read names from provinceList by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ProvinceAdapter.Vh vh;
			// Rows are inflated once and then recycled; the Vh tag caches the TextView so reused
			// rows skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_bankcity,null);
				vh = new ProvinceAdapter.Vh();
				vh.tv = (TextView) convertView.findViewById(R.id.bankcity_tv);
				convertView.setTag(vh);
			} else {
				vh = (ProvinceAdapter.Vh) convertView.getTag();
			}
			/* 为控件赋值 */
			if (provinceList != null && !provinceList.isEmpty()) {
				vh.tv.setText(provinceList.get(position));
				// Both branches set text color and background because a recycled row may have been
				// the highlighted one before.
				if(position == currentSelected){
					vh.tv.setTextColor(getResources().getColor(R.color.text_c0a78a));
					convertView.setBackgroundColor(getResources().getColor(R.color.main_color_white));
				}else{
					vh.tv.setTextColor(getResources().getColor(R.color.h10));
					convertView.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
				}
			}
			return convertView;
		}
		
		/**
		 * notifyDataSetChanged redraws the visible rows, clearing the old highlight and showing
		 * the new one.
		 */
		public void setCurrentSelected (int currentSelected){
			this.currentSelected = currentSelected;
			notifyDataSetChanged();
		}

		class Vh {
			TextView tv;
		}
	} 
	
	/**
	 * Shows the cities of value[0] taken from cityList, each row with a fixed height, a left
	 * margin and a visible divider.
	 */
	class CityAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 when the map is empty or has no entry for the current province, as after
			// an unmatched name. Otherwise it returns that province's list size, for example 17
			// for 安徽.
			if(cityList != null){
				if(value != null){
					if(cityList.size() >0 && cityList.get(value[0]) != null){
						return cityList.get(value[0]).size();
					}
				}
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CityAdapter.Vh vh;
			if (convertView == null) {
				// Uses the same row layout as the province list but also caches the divider view
				// bankcity_line.
				convertView = View.inflate(context, R.layout.item_bankcity,null);
				vh = new CityAdapter.Vh();
				vh.tv = (TextView) convertView.findViewById(R.id.bankcity_tv);
				vh.line = convertView.findViewById(R.id.bankcity_line);
				convertView.setTag(vh);
			} else {
				vh = (CityAdapter.Vh) convertView.getTag();
			}
			/* 为控件赋值 */
			if (!cityList.isEmpty() && cityList != null) {
				vh.tv.setText(cityList.get(value[0]).get(position));
				vh.line.setVisibility(View.VISIBLE);
				// Row height is 44 dp and left margin 15 dp, converted to pixels by
				// DeviceUtil.dip2px; the params are rebuilt on every bind, including for recycled
				// rows.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtil.dip2px(context, 44));
				lp.leftMargin = DeviceUtil.dip2px(context, 15);
				vh.tv.setLayoutParams(lp);
			}
			return convertView;
		}

		class Vh {
			TextView tv;
			View line;
		}
	} 


}
