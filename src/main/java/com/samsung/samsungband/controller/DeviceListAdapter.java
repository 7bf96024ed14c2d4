package com.samsung.samsungband.controller;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.common.device.DeviceInfo;

import java.util.ArrayList;

/**
 * <pre>
 * 1. 개요 : 검색된 장치 리스트 표시에 사용되는 Adapter Class
 * </pre>
 */
class DeviceListAdapter extends BaseAdapter {

	final BTConnectActivity activity;
	private LayoutInflater inflater;
	/**
	 * Holds paired devices first, then scanned ones; a position below
	 * activity.pairedDevices.size() is a paired row. notifyDataSetChanged rebuilds this list in
	 * place.
	 */
	private ArrayList items;
	

	DeviceListAdapter(BTConnectActivity activity, Context context,ArrayList items) {
		super();
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	 @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the device, when the list
        // is rebuilt.
        return position;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder = null;
		View view = convertView;
		
		// Inflate and look up child views only for a fresh row; a recycled row reuses the holder
		// kept in its tag.
		if (view == null) {
			view = inflater.inflate(R.layout.bluetooth_device_list_item,null);

			holder = new DeviceViewHolder(activity);
			
			holder.divider = view.findViewById(R.id.device_list_divider);
			holder.titleView = (TextView) view.findViewById(R.id.title_devices);
			holder.nameView = (TextView) view.findViewById(R.id.device_name);
			holder.statusView = (TextView) view.findViewById(R.id.device_status);
			holder.optionButton = view.findViewById(R.id.device_option_btn);
			
			view.setTag(holder);
		} else {
			holder = (DeviceViewHolder) view.getTag();
		}
				
		 DeviceInfo device = (DeviceInfo) items.get(position);
		 
		//nearby장치리스트인 경우 옵션버튼 숨김처리.
		 if(position >= activity.pairedDevices.size()){
			 // Rows past the paired section are scanned devices. For example, with 2 paired
			 // devices, positions 2 and up hide the button.
			 holder.optionButton.setVisibility(View.INVISIBLE);
		 }else{
			 holder.optionButton.setVisibility(View.VISIBLE);
			 //단말에서 연결선택된 장치가 단 하나도 없을때, 모든장치 select허용.
			 if(activity.getSelectedDevice() == null){
				 holder.optionButton.setEnabled(true);
			 }else if(activity.getSelectedStatus() == 1
					||activity.getSelectedStatus() == 3
					||activity.getSelectedStatus() == 6){ //연결시도중
				 // Statuses 1, 3 and 6 are the ones getStatusStringRes shows as Connecting. While
				 // one of them is pending, no paired row can open its menu.
				 ConsoleLogger.warning(BTConnectActivity.TAG2, "alrady another Device is connecting...");
				 //연결중일때는 페어링된 장치들의 버튼 disabled처리.
				 holder.optionButton.setEnabled(false);
			 }else{
				 holder.optionButton.setEnabled(true);
			 }
		 }

		// An entry that is null or has no BluetoothDevice keeps the recycled row's earlier text
		// and header.
		if (device != null && device.device != null) {
			
			holder.nameView.setText(device.device.getName());
			
			//장치별로 조건분석하여 상태표시 정보생성(텍스트 문구설정)
			int textResId = 0;
			int deviceStatus = device.index;
			// Status 0 and R.string.unknown both mean that no status line is shown.
			textResId = activity.getStatusStringRes(deviceStatus);
						
			Resources res = activity.getResources();
			int leftMargin = res.getDimensionPixelSize(R.dimen.list_item_leftmargin);
			int singleTopMargin = res.getDimensionPixelSize(R.dimen.list_item_single_topmargin);
			int twoTopMargin = res.getDimensionPixelSize(R.dimen.list_item_two_topmargin);
			
			//1. 장치 선택시 장치상태 메시지 설정
			if(textResId == 0 || textResId == R.string.unknown)	{
				holder.statusView.setVisibility(View.GONE);
			}else {
				holder.statusView.setText(textResId);
				holder.statusView.setVisibility(View.VISIBLE);
			}
			
			//2. 리스트 타이틀, 구분선 표시설정.
			//2-1. 페어링된 장치(리스트)가 있을때 Paired Devices/New Devices 타이틀 표시.
			if(activity.pairedDevices.size() != 0){
				// Each branch sets the divider because a recycled row may still show a header from
				// another position.
				if(position == 0){
					holder.divider.setVisibility(View.VISIBLE);
					holder.titleView.setText(R.string.paired_devices);
				}
				//New Devices 리스트 시작시
				else if(position == activity.pairedDevices.size()){
					// This is the first scanned row. For example, it is index 3 when three devices
					// are paired.
					showNewDevicesHeader(holder);
				}else{
					holder.divider.setVisibility(View.GONE);
				}
			}
			//2-2. paired장치가 없을때는 position 0에만 New Devices 타이틀 표시, 나머지는 divider gone처리.
			else if(activity.scannedDevices.size()!=0){
				if(position == 0){
					showNewDevicesHeader(holder);
				}else{
					holder.divider.setVisibility(View.GONE);
				}
			}
		}
		
		// The listener is replaced on every bind, so the captured position matches the row now
		// shown.
		holder.optionButton.setOnClickListener(new UnpairClickListener(this, position));
		
		convertView = view;
		return convertView;
	}

	private void showNewDevicesHeader(DeviceViewHolder holder) {
		//New devices 타이틀 표시, 검색중일때는 로딩표시.
		holder.divider.setVisibility(View.VISIBLE);
		holder.titleView.setText(R.string.new_devices);
		
		// The loading view belongs to the activity, not the row, so it tracks discovery state
		// whenever a New Devices header is bound.
		if(activity.adapter.isDiscovering()){
			activity.scanLoadingView.setVisibility(View.VISIBLE);
			return;
		}
		activity.scanLoadingView.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the list from the paired and scanned devices.
	 * The currently connected device is shown on top of the Paired Devices list.
	 */
	@Override
	public void notifyDataSetChanged() {
		// This clears the list passed to the constructor, so the caller's list is rebuilt too.
		if (items != null)
			items.clear();
		for (DeviceInfo pairedDevice : (ArrayList<DeviceInfo>) activity.pairedDevices){
			// Devices are matched by address. The connected device goes to index 0 and shifts the
			// earlier entries down by one.
			if(InitApplication.getDevice() != null && pairedDevice.device.getAddress().equals(InitApplication.getDevice().device.getAddress())){
				//현재 연결된 장치는 맨 위에 둔다.
				items.add(0, pairedDevice);
			}else{
				items.add(pairedDevice);
			}
		}

		// Scanned devices always follow every paired one, and getView relies on that for its
		// position split.
		for (DeviceInfo scannedDevice : (ArrayList<DeviceInfo>) activity.scannedDevices)
			items.add(scannedDevice);

		// This must run after the rebuild so the view reads the new contents.
		super.notifyDataSetChanged();
	}
}
