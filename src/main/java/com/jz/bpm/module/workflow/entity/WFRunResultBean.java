/*
 * Holds one step of a workflow instance's run history, filled from JSON by Gson in
 * WorkflowGetRunResultModel, plus helpers that format it for display. getDateWeek, getDate and
 * getTime each parse ActionTime with the pattern yyyy/MM/dd HH:mm:ss into one Calendar field
 * shared by the object, and each sets that calendar itself before reading it. getResult turns the
 * numeric ActionResult into a localized string. ApproveText and RejectText are overwritten after
 * parsing with the texts the loading model was given.
 */
package com.jz.bpm.module.workflow.entity;

import android.content.Context;

import com.jz.bpm.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WFRunResultBean {
	private String Id;

	private String WFInstanceId;

	private String ActionorPositionId;

	private String NodeId;

	private String Actionor;

	private String ActionTime;  
	
	private String Action;

	private boolean Control;

	private boolean Veto;

	private boolean Export;


	/**
	 * Starts at -1, which matches no case in getResult, so an unset result displays as an empty
	 * string.
	 */
	private int ActionResult = -1;
	
	private String ApproveText;
	
	private String RejectText;
	
	private String ActionMemo;

	private String ComefromNode;

	private int Status;

	private String NodeName;

	private String ActorName;

	private boolean C;

	private boolean R;

	private boolean U;

	private boolean D;

	private boolean SU;

	public String getApproveText() {
		return ApproveText;
	}

	public void setApproveText(String approveText) {
		ApproveText = approveText;
	}

	public String getRejectText() {
		return RejectText;
	}

	public void setRejectText(String rejectText) {
		RejectText = rejectText;
	}

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	/**
	 * Shared by getDateWeek, getDate and getTime. An ActionTime in any other layout, such as one
	 * written with dashes, fails to parse, and those helpers then return an empty string.
	 */
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");
	/**
	 * Reused scratch calendar. Each date helper calls setTime on it before reading, so a value
	 * left by an earlier call never leaks into the next result.
	 */
	Calendar calendar = Calendar.getInstance();

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getWFInstanceId() {
		return WFInstanceId;
	}

	public void setWFInstanceId(String wFInstanceId) {
		WFInstanceId = wFInstanceId;
	}

	public String getActionorPositionId() {
		return ActionorPositionId;
	}

	public void setActionorPositionId(String actionorPositionId) {
		ActionorPositionId = actionorPositionId;
	}

	public String getNodeId() {
		return NodeId;
	}

	public void setNodeId(String nodeId) {
		NodeId = nodeId;
	}

	public String getActionor() {
		return Actionor;
	}

	public void setActionor(String actionor) {
		Actionor = actionor;
	}

	public String getActionTime() {
		return ActionTime;
	}

	public void setActionTime(String actionTime) {
		ActionTime = actionTime;
	}

	public int getActionResult() {
		return ActionResult;
	}

	public void setActionResult(int actionResult) {
		ActionResult = actionResult;
	}

	public String getActionMemo() {
		return ActionMemo;
	}

	public void setActionMemo(String actionMemo) {
		ActionMemo = actionMemo;
	}

	public String getComefromNode() {
		return ComefromNode;
	}

	public void setComefromNode(String comefromNode) {
		ComefromNode = comefromNode;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getNodeName() {
		return NodeName;
	}

	public void setNodeName(String nodeName) {
		NodeName = nodeName;
	}

	public String getActorName() {
		return ActorName;
	}

	public void setActorName(String actorName) {
		ActorName = actorName;
	}

	public boolean isC() {
		return C;
	}

	public void setC(boolean c) {
		C = c;
	}

	public boolean isR() {
		return R;
	}

	public void setR(boolean r) {
		R = r;
	}

	public boolean isU() {
		return U;
	}

	public void setU(boolean u) {
		U = u;
	}

	public boolean isD() {
		return D;
	}

	public void setD(boolean d) {
		D = d;
	}

	public boolean isSU() {
		return SU;
	}

	public void setSU(boolean sU) {
		SU = sU;
	}

	public boolean isControl() {
		return Control;
	}

	public void setControl(boolean control) {
		Control = control;
	}

	public boolean isVeto() {
		return Veto;
	}

	public void setVeto(boolean veto) {
		Veto = veto;
	}

	public boolean isExport() {
		return Export;
	}

	public void setExport(boolean export) {
		Export = export;
	}
	
	/**
	 * Returns the localized weekday name of ActionTime. If parsing or any other step throws, both
	 * catch blocks leave currentWeek as initialised, so the result is an empty string.
	 */
	public String getDateWeek(Context ctx) {
		String currentWeek = "";
		try {

			// Ordered Sunday first to match Calendar, where SUNDAY is 1 and SATURDAY is 7.
			String[] weekDays = {ctx.getResources().getString(com.jz.bpm.R.string.sunday),
					ctx.getResources().getString(com.jz.bpm.R.string.monday),
					ctx.getResources().getString(com.jz.bpm.R.string.tuesday),
					ctx.getResources().getString(com.jz.bpm.R.string.wednesday),
					ctx.getResources().getString(com.jz.bpm.R.string.thursday),
					ctx.getResources().getString(com.jz.bpm.R.string.friday),
					ctx.getResources().getString(com.jz.bpm.R.string.saturday) };
			calendar.setTime(simpleDateFormat.parse(ActionTime));
			// Shifts the 1-based DAY_OF_WEEK to a 0-based index: a Sunday gives 1 - 1 = 0, and a
			// Saturday gives 7 - 1 = 6, the last slot of weekDays.
			int w = calendar != null ? (calendar.get(Calendar.DAY_OF_WEEK) - 1)
					: 0;

			currentWeek = weekDays[w];

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return currentWeek;
	}

	/**
	 * Keeps only the date part of ActionTime in the yyyy-MM-dd layout, so the slashes become
	 * dashes and the time is dropped. An unparsable ActionTime gives an empty string.
	 */
	public String getDate() {
		String currentDate = "";
		try {
			calendar.setTime(simpleDateFormat.parse(ActionTime));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			currentDate = sdf.format(calendar.getTime());

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentDate;
	}

	/**
	 * Keeps only the HH:mm:ss part of ActionTime, formatted again from the parsed value rather
	 * than cut from the string. An unparsable ActionTime gives an empty string.
	 */
	public String getTime() {
		String currentTime = "";
		try {
			calendar.setTime(simpleDateFormat.parse(ActionTime));
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			currentTime = sdf.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return currentTime;
	}

	/**
	 * Maps ActionResult codes 1, 2, 3, 41, 42, 10, 11 and 12 to string resources. Every other
	 * code, including the default -1, gives an empty string.
	 */
	public String getResult(Context ctx) {
		String result = "";
		switch (ActionResult) {
		case 1:
			result = ctx.getResources().getString(com.jz.bpm.R.string.agree_ed);
			break;
		case 2:
			result = ctx.getResources().getString(com.jz.bpm.R.string.disagree_ed);
			break;
		case 3:
			result = ctx.getResources().getString(com.jz.bpm.R.string.veto_ed);
			break;
		case 41:
			result = ctx.getResources().getString(com.jz.bpm.R.string.inform_agree);
			break;
		case 42:
			result = ctx.getResources().getString(com.jz.bpm.R.string.inform_disagree);
			break;
		// 暂停
		case 11:
			result = ctx.getResources().getString(com.jz.bpm.R.string.pause_ed);
			break;
		// 继续
		case 10:
			result = ctx.getResources().getString(com.jz.bpm.R.string.go_on);
			break;
		// 结束
		case 12:
			result = ctx.getResources().getString(com.jz.bpm.R.string.stop_ed);
			break;
		}
		return result;
	}
}
