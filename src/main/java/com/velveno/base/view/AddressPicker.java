/*
 * Shows a linked province, city and county chooser as three wheels built from a tree of
 * ProvinceCityCountyBean nodes. AddressProvider first turns the tree into parallel name lists, one
 * per level, and makeCenterView builds the wheels from those lists. Picking in an upper wheel
 * resets the lower selection indices and reloads the lower wheels from the provider. onSubmit maps
 * the stored indices back to beans. In the hasAll variant, a label entry at index 0 of the city
 * and county lists shifts every real index by one, and the getters undo that shift.
 */
package com.velveno.base.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import cn.addapp.pickers.adapter.ArrayWheelAdapter;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnMoreWheelListener;
import cn.addapp.pickers.picker.LinkagePicker;
import cn.addapp.pickers.util.LogUtils;
import cn.addapp.pickers.widget.WheelListView;
import cn.addapp.pickers.widget.WheelView;

import com.velveno.base.bean.ProvinceCityCountyBean;

import java.util.ArrayList;
import java.util.List;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * address picker
 *
 */
public class AddressPicker extends LinkagePicker {
	/**
	 * Read only in makeCenterView, so both hide flags must be set before the view is built;
	 * hideCounty is also read again in onSubmit.
	 */
	private boolean hideProvince = false;
	private boolean hideCounty = false;
	/**
	 * The bean tree that the selected indices point into; it must be the same list the provider
	 * was built from, so that indices match between names and beans.
	 */
	private ArrayList<ProvinceCityCountyBean> provinces = new ArrayList<>();

	private OnLinkageListener onLinkageListener;
	private OnMoreWheelListener onMoreWheelListener;

	/**
	 * Must match the provider's isAll flag, because the getters subtract one from indices only
	 * when the provider inserted the leading label; both constructors keep them equal.
	 */
	private boolean isAll=false;
	public AddressPicker(Activity activity, ArrayList<ProvinceCityCountyBean> provinces) {
		super(activity, new AddressProvider(provinces));
		this.provinces = provinces;
	}

	public AddressPicker(Activity activity, ArrayList<ProvinceCityCountyBean> provinces, boolean hasAll) {
		super(activity, new AddressProvider(provinces, hasAll));
		this.isAll = hasAll;
		this.provinces=provinces;
	}

	@Override
	public void setSelectedItem(String province, String city, String country) {
		super.setSelectedItem(province, city, country);
	}

	/**
	 * selectedFirstIndex is never shifted, because the province list gets no leading label in
	 * either mode.
	 */
	public ProvinceCityCountyBean getSelectedProvince() {
		return provinces.get(selectedFirstIndex);
	}

	/**
	 * Maps the city wheel index back to a bean. In hasAll mode, index 0 is the label and yields an
	 * empty bean from the companion factory. With the city list [label, A, B], index 2 resolves to
	 * subArr index 1, which is B.
	 */
	public ProvinceCityCountyBean getSelectedCity() {
		if (isAll){
			if (selectedSecondIndex<1){
				return ProvinceCityCountyBean.Companion.create();
			}
			// The minus one undoes the label that parseData placed in front of the real city
			// names.
			return (ProvinceCityCountyBean) getSelectedProvince().getSubArr().get(selectedSecondIndex-1);
		}
		return (ProvinceCityCountyBean) getSelectedProvince().getSubArr().get(selectedSecondIndex);
	}

	/**
	 * A city whose subArr is empty was shown with its own name as its only county entry, so the
	 * city bean itself is returned in that case.
	 */
	public ProvinceCityCountyBean getSelectedCounty(){
		if (isAll){
			if (selectedThirdIndex<1){
				return ProvinceCityCountyBean.Companion.create();
			}
			// In hasAll mode, such a city's county list is [label, cityName], so any index of 1 or
			// more lands here and returns the city.
			if (getSelectedCity().getSubArr().isEmpty()){
				return getSelectedCity();
			}
			return (ProvinceCityCountyBean) getSelectedCity().getSubArr().get(selectedThirdIndex-1);
		}
		if (getSelectedCity().getSubArr().isEmpty()){
			return getSelectedCity();
		}
		return (ProvinceCityCountyBean) getSelectedCity().getSubArr().get(selectedThirdIndex);
	}

	public void setHideProvince(boolean hideProvince) {
		this.hideProvince = hideProvince;
	}

	public void setHideCounty(boolean hideCounty) {
		this.hideCounty = hideCounty;
	}

	/**
	 * The listener is kept in this class's own field and fired from the wheel callbacks below, so
	 * lower levels are reported before they are reloaded.
	 */
	@Override
	public void setOnMoreWheelListener(
			OnMoreWheelListener onMoreWheelListener) {
		this.onMoreWheelListener = onMoreWheelListener;
	}

	public void setOnLinkageListener(OnLinkageListener onLinkageListener) {
		this.onLinkageListener = onLinkageListener;
	}

	/**
	 * Builds the three columns in one horizontal layout. In wheelModeEnable it uses WheelView with
	 * adapters; otherwise it uses WheelListView with setItems and offset. Both branches use the
	 * same cascading reset logic.
	 */
	@Override
	protected View makeCenterView() {
		if (provider == null) {
			throw new IllegalArgumentException(
					"please set address provider before make view");
		}

		// Hiding both outer columns is not allowed; hiding the county wins, and the province
		// column stays visible.
		if (hideCounty) { // when counties are hidden, the province column stays shown
			hideProvince = false;
		}

		// Fewer columns are visible when either flag is set, so the width set is asked for that
		// case.
		int[] widths = getColumnWidths(hideProvince || hideCounty);
		int width0 = widths[0];
		int width1 = widths[1];
		int width2 = widths[2];
		// With the province hidden, the city and county take the first two widths, and the
		// province column gets zero width besides being GONE.
		if (hideProvince) {
			width1 = widths[0];
			width2 = widths[1];
			width0 = 0;
		}

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER);

		if (wheelModeEnable) {
			final WheelView wheelView0 = new WheelView(activity);
			wheelView0.setCanLoop(canLoop);
			wheelView0.setLayoutParams(new LayoutParams(width0,
					WRAP_CONTENT));
			wheelView0.setTextSize(textSize);
			wheelView0.setSelectedTextColor(textColorFocus);
			wheelView0.setUnSelectedTextColor(textColorNormal);
			wheelView0.setLineConfig(lineConfig);
			wheelView0.setAdapter(new ArrayWheelAdapter<String>(provider
					.provideFirstData()));
			// The initial selection comes from the inherited indices, so a setSelectedItem call
			// before this method decides the starting position.
			wheelView0.setCurrentItem(selectedFirstIndex);
			if (hideProvince) {
				wheelView0.setVisibility(View.GONE);
			}
			layout.addView(wheelView0);

			final WheelView wheelView1 = new WheelView(activity);
			wheelView1.setCanLoop(canLoop);
			wheelView1.setTextSize(textSize);
			wheelView1.setSelectedTextColor(textColorFocus);
			wheelView1.setUnSelectedTextColor(textColorNormal);
			wheelView1.setLineConfig(lineConfig);
			// The second and third lists are fetched for the current upper indices; those indices
			// must be in range for the provider's lists.
			wheelView1.setAdapter(new ArrayWheelAdapter<String>(provider
					.provideSecondData(selectedFirstIndex)));
			wheelView1.setCurrentItem(selectedSecondIndex);
			wheelView1.setLayoutParams(new LayoutParams(width1,
					WRAP_CONTENT));
			layout.addView(wheelView1);

			final WheelView wheelView2 = new WheelView(activity);
			wheelView2.setCanLoop(canLoop);
			wheelView2.setTextSize(textSize);
			wheelView2.setSelectedTextColor(textColorFocus);
			wheelView2.setUnSelectedTextColor(textColorNormal);
			wheelView2.setLineConfig(lineConfig);
			wheelView2.setAdapter(new ArrayWheelAdapter<String>(provider
					.provideThirdData(selectedFirstIndex, selectedSecondIndex)));
			wheelView2.setCurrentItem(selectedThirdIndex);
			wheelView2.setLayoutParams(new LayoutParams(width2,
					WRAP_CONTENT));
			if (hideCounty) {
				wheelView2.setVisibility(View.GONE);
			}
			layout.addView(wheelView2);

			// Changing the province restarts city and county at index 0, then reloads both lower
			// wheels.
			wheelView0.setOnItemPickListener(new OnItemPickListener<String>() {
				@Override
				public void onItemPicked(int index, String item) {
					selectedFirstItem = item;
					selectedFirstIndex = index;
					if (onMoreWheelListener != null) {
						onMoreWheelListener.onFirstWheeled(
								selectedFirstIndex, selectedFirstItem);
					}

					LogUtils.verbose(this, "change cities after province wheeled");
					// The reset must come before provideThirdData below, which reads
					// selectedSecondIndex to find the counties of the first city.
					selectedSecondIndex = 0;
					selectedThirdIndex = 0;

					List<String> cities = provider
							.provideSecondData(selectedFirstIndex);
					if (cities.size() > 0) {
						wheelView1.setAdapter(new ArrayWheelAdapter<String>(
								cities));
						wheelView1.setCurrentItem(selectedSecondIndex);
					} else {
						// A province with no cities gets an empty adapter instead of a stale one,
						// so the old cities do not remain on screen.
						wheelView1.setAdapter(new ArrayWheelAdapter<String>(
								new ArrayList<String>()));
					}

					final List<String> counties = provider.provideThirdData(
							selectedFirstIndex, selectedSecondIndex);
					if (counties.size() > 0) {
						wheelView2.setAdapter(new ArrayWheelAdapter<String>(counties));
						wheelView2.setCurrentItem(selectedThirdIndex);
					} else {
						wheelView2.setAdapter(new ArrayWheelAdapter<String>(
								new ArrayList<String>()));
					}
				}
			});

			// Changing the city only resets and reloads the county wheel; the province stays as it
			// is.
			wheelView1.setOnItemPickListener(new OnItemPickListener<String>() {
				@Override
				public void onItemPicked(int index, String item) {
					selectedSecondItem = item;
					selectedSecondIndex = index;
					if (onMoreWheelListener != null) {
						onMoreWheelListener.onSecondWheeled(
								selectedSecondIndex, selectedSecondItem);
					}

					LogUtils.verbose(this, "change counties after city wheeled");
					selectedThirdIndex = 0;

					final List<String> counties = provider.provideThirdData(
							selectedFirstIndex, selectedSecondIndex);
					if (counties.size() > 0) {
						wheelView2.setAdapter(new ArrayWheelAdapter<String>(counties));
						wheelView2.setCurrentItem(selectedThirdIndex);
					} else {
						wheelView2.setAdapter(new ArrayWheelAdapter<String>(
								new ArrayList<String>()));
					}
				}
			});

			// The county wheel is the last level, so it only records the pick.
			wheelView2.setOnItemPickListener(new OnItemPickListener<String>() {
				@Override
				public void onItemPicked(int index, String item) {
					selectedThirdItem = item;
					selectedThirdIndex = index;
					if (onMoreWheelListener != null) {
						onMoreWheelListener.onThirdWheeled(selectedThirdIndex,
								selectedThirdItem);
					}
				}
			});
		} else {
			// List mode repeats the wheel mode layout and cascade. Here items and the selected
			// index are passed together to setItems, and offset is applied to each column.
			final WheelListView wheelView0 = new WheelListView(activity);
			wheelView0.setCanLoop(canLoop);
			wheelView0.setLayoutParams(new LayoutParams(width0,
					WRAP_CONTENT));
			wheelView0.setTextSize(textSize);
			wheelView0.setSelectedTextColor(textColorFocus);
			wheelView0.setUnSelectedTextColor(textColorNormal);
			wheelView0.setLineConfig(lineConfig);
			wheelView0.setOffset(offset);
			layout.addView(wheelView0);

			if (hideProvince) {
				wheelView0.setVisibility(View.GONE);
			}

			final WheelListView wheelView1 = new WheelListView(activity);
			wheelView1.setCanLoop(canLoop);
			wheelView1.setLayoutParams(new LayoutParams(width1,
					WRAP_CONTENT));
			wheelView1.setTextSize(textSize);
			wheelView1.setSelectedTextColor(textColorFocus);
			wheelView1.setUnSelectedTextColor(textColorNormal);
			wheelView1.setLineConfig(lineConfig);
			wheelView1.setOffset(offset);
			layout.addView(wheelView1);

			final WheelListView wheelView2 = new WheelListView(activity);
			wheelView2.setCanLoop(canLoop);
			wheelView2.setLayoutParams(new LayoutParams(width2,
					WRAP_CONTENT));
			wheelView2.setTextSize(textSize);
			wheelView2.setSelectedTextColor(textColorFocus);
			wheelView2.setUnSelectedTextColor(textColorNormal);
			wheelView2.setLineConfig(lineConfig);
			wheelView2.setOffset(offset);
			layout.addView(wheelView2);
			if (hideCounty) {
				wheelView2.setVisibility(View.GONE);
			}

			// Each column's items are set before its listener is attached, which keeps the initial
			// fill from reaching the listener code defined below.
			wheelView0.setItems(provider.provideFirstData(),
					selectedFirstIndex);
			wheelView0
					.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
						@Override
						public void onItemSelected(int index, String item) {
							selectedFirstItem = item;
							selectedFirstIndex = index;
							if (onMoreWheelListener != null) {
								onMoreWheelListener.onFirstWheeled(
										selectedFirstIndex, selectedFirstItem);
							}

							LogUtils.verbose(this, "change cities after province wheeled");
							// Same order as in wheel mode: reset the lower indices first, then
							// query the provider with them.
							selectedSecondIndex = 0;
							selectedThirdIndex = 0;

							List<String> cities = provider
									.provideSecondData(selectedFirstIndex);
							if (cities.size() > 0) {
								wheelView1.setItems(cities, selectedSecondIndex);
							} else {
								wheelView1.setItems(new ArrayList<String>());
							}

							List<String> counties = provider.provideThirdData(
									selectedFirstIndex, selectedSecondIndex);
							if (counties.size() > 0) {
								wheelView2.setItems(counties, selectedThirdIndex);
							} else {
								wheelView2.setItems(new ArrayList<String>());
							}
						}
					});

			wheelView1.setItems(
					provider.provideSecondData(selectedFirstIndex),
					selectedSecondIndex);
			wheelView1
					.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
						@Override
						public void onItemSelected(int index, String item) {
							selectedSecondItem = item;
							selectedSecondIndex = index;
							if (onMoreWheelListener != null) {
								onMoreWheelListener.onSecondWheeled(
										selectedSecondIndex, selectedSecondItem);
							}

							LogUtils.verbose(this, "change counties after city wheeled");
							selectedThirdIndex = 0;

							List<String> counties = provider.provideThirdData(
									selectedFirstIndex, selectedSecondIndex);
							if (counties.size() > 0) {
								wheelView2.setItems(counties, selectedThirdIndex);
							} else {
								wheelView2.setItems(new ArrayList<String>());
							}
						}
					});

			wheelView2.setItems(provider.provideThirdData(selectedFirstIndex,
					selectedSecondIndex), selectedThirdIndex);
			wheelView2
					.setOnWheelChangeListener(new WheelListView.OnWheelChangeListener() {
						@Override
						public void onItemSelected(int index, String item) {
							selectedThirdItem = item;
							selectedThirdIndex = index;
							if (onMoreWheelListener != null) {
								onMoreWheelListener.onThirdWheeled(
										selectedThirdIndex, selectedThirdItem);
							}
						}
					});
		}

		return layout;
	}

	/**
	 * Resolves beans from the stored indices only when an OnLinkageListener is set; a hidden
	 * county column is reported as null instead of a bean.
	 */
	@Override
	public void onSubmit() {
		if (onLinkageListener != null) {
			ProvinceCityCountyBean province = getSelectedProvince();
			ProvinceCityCountyBean city = getSelectedCity();
			ProvinceCityCountyBean county = hideCounty?null:getSelectedCounty();
			onLinkageListener.onAddressPicked(province, city, county);
		}
	}

	/**
	 * Receives the picked beans. In hasAll mode, city or county can be an empty bean when the
	 * label entry was picked.
	 */
	public interface OnLinkageListener {

		/**
		 * on address picked
		 *
		 */
		void onAddressPicked(ProvinceCityCountyBean province,
							 ProvinceCityCountyBean city, ProvinceCityCountyBean county);
	}

	/**
	 * area data privider
	 *
	 */
	public static class AddressProvider implements LinkagePicker.DataProvider {
		/**
		 * One entry per province; secondList and thirdList are indexed by the same province
		 * position, and thirdList adds a city position.
		 */
		private List<String> firstList = new ArrayList<>();
		private List<List<String>> secondList = new ArrayList<>();
		private List<List<List<String>>> thirdList = new ArrayList<>();
		private boolean isAll=false;

		public AddressProvider(List<ProvinceCityCountyBean> data) {
			parseData(data);
		}

		public AddressProvider(List<ProvinceCityCountyBean> data, boolean hasAll) {
			this.isAll=hasAll;
			parseData(data);
		}

		/**
		 * parseData adds one thirdList entry for every province in both modes, so this is true
		 * only when the input list was empty.
		 */
		@Override
		public boolean isOnlyTwo() {
			return thirdList.size() == 0;
		}

		@Override
		public List<String> provideFirstData() {
			return firstList;
		}

		/**
		 * No bounds check; firstIndex must be a valid province position.
		 */
		@Override
		public List<String> provideSecondData(int firstIndex) {
			return secondList.get(firstIndex);
		}

		/**
		 * Returns an empty list when there are no provinces, or when a province has no cities in
		 * plain mode. In hasAll mode a province entry is never empty, because it always holds the
		 * label list.
		 */
		@Override
		public List<String> provideThirdData(int firstIndex, int secondIndex) {
			if (thirdList.isEmpty()) {
				return new ArrayList<>();
			}

			List<List<String>> thirdDatas = thirdList.get(firstIndex);
			if (thirdDatas.isEmpty()) {
				return new ArrayList<>();
			}

			return thirdDatas.get(secondIndex);
		}

		/**
		 * Flattens the tree into name lists. Example for province P with city A (counties x, y)
		 * and city B (empty county list): plain mode gives [P], [[A, B]], [[[x, y], [B]]]. hasAll
		 * mode gives [P], [[label, A, B]], [[[label], [label, x, y], [label, B]]].
		 */
		private void parseData(List<ProvinceCityCountyBean> data) {
			int size = data.size();
			for (int i = 0; i < size; i++) {
				ProvinceCityCountyBean entity = data.get(i);
				String firstData = entity.getName();
				firstList.add(firstData);

				List<ProvinceCityCountyBean> cities = entity.getSubArr();
				List<String> secondData = new ArrayList<>();
				List<List<String>> thirdData = new ArrayList<>();
				int csize = cities.size();
				for (int j = 0; j < csize; j++) {
					ProvinceCityCountyBean city = cities.get(j);
					secondData.add(city.getName());

					List<ProvinceCityCountyBean> counties = city.getSubArr();
					List<String> cityData = new ArrayList<>();
					// A null county list leaves that city with an empty county list, with no label
					// and no fallback name.
					if (counties != null) {
						if (isAll){
							List<String> countiesData=new ArrayList<>();
							countiesData.add("全部");
							cityData.addAll(countiesData);
						}
						int dsize = counties.size();
						// A city without counties lists its own name as its only county, which
						// getSelectedCounty matches by returning the city bean.
						if (dsize==0){
							cityData.add(city.getName());
						}else {
							for (int k = 0; k < dsize; k++) {
								ProvinceCityCountyBean district = counties.get(k);
								cityData.add(district.getName());
							}
						}
					}
					thirdData.add(cityData);
				}
				// The label list at position 0 of the third level stands for the label city, so
				// county lists stay aligned with the shifted city indices.
				if (isAll){
					List<String> allData=new ArrayList<>();
					allData.add("全部");
					allData.addAll(secondData);
					secondList.add(allData);

					List<List<String>> allList=new ArrayList<>();
					List<String> cAllData=new ArrayList<>();
					cAllData.add("全部");
					allList.add(cAllData);
					allList.addAll(thirdData);
					thirdList.add(allList);
				}else {
					secondList.add(secondData);
					thirdList.add(thirdData);
				}
			}
		}
	}
}
