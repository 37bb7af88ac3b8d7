/*
 * Defines one field of a form template, combining settings that come from the template (name,
 * caption, control and data types, length, ordering, number format, width, data source, passive
 * appearance, value and data-source rules, validation, expressions, default value, R and U flags,
 * hidden) with client-side state (visibility, group visibility, enable, view type, main-form flag,
 * group and child positions). Every accessor stores or returns its value unchanged; no method
 * checks or derives anything. FormDataItemBean points to an instance of this class through
 * mFieldsBean.
 */
package com.jz.bpm.module.form.entity;

/**
 * 表单模板的字段集
 */
public class FormTplDataFieldsBean {

	/**
	 * FieldName and Id start as empty strings. The other String fields, apart from
	 * PassiveValueRule, start null.
	 */
	private String FieldName = ""; // 字段名

	/**
	 * ControlTypes, PassiveAppearanceMode, PassiveValueType, DataSourceType, OrderIndex, NumType,
	 * TailDigits and Width all start at -1, and DataLength starts at 0. A bean built without these
	 * values therefore reports -1 or 0, not a real setting.
	 */
	private int ControlTypes = -1;
	private int DataLength = 0;// 数据长度
	private int PassiveAppearanceMode = -1;
	private int PassiveValueType = -1;
	private int DataSourceType = -1;// 数据源类型
	private int OrderIndex = -1;// 排序
	private int NumType = -1;
	private int TailDigits = -1;//小数位数
	private int Width = -1;
	/**
	 * Starts as an empty string, unlike the other passive-rule strings, which start null.
	 */
	private String PassiveValueRule = "";//被动值规则
	//视图类型：1（默认）
	int ViewType=1;
	
	/**
	 * These three flags start true and are separate from Hidden, which starts false; setting one
	 * never changes another, so callers that care must check each of them.
	 */
	boolean visibility = true;//默认显示
	boolean groupVisibility = true;//组件显示/隐藏
	boolean enable=true;//默认可以填写

	private String GroupName;
	private String Id = "";
	private String EntityFormId;
	private String Caption;
	private String PassiveAppearanceController;
	private String Action;
	private String EmptyText;
	private String DataSource;
	private String Expression;
	private String ValidateExpression;
	private String Formulation;
	private String AutoCode;
	private String PassiveDataSourceController;
	private String Unit;
	private String Summary;
	private String ValidateString;
	private String PassiveAppearanceRule;
	private String TimeZone;
	private String DefaultValue;

	/**
	 * Nullable, R and U start false because they have no initializer.
	 */
	private boolean Nullable;
	private boolean R, U;
	/**
	 * Starts false and changes only through setHidden; isEnable and isVisibility do not read it.
	 */
	private boolean Hidden = false;

	/**
	 * Returns only the stored enable flag. It does not combine it with visibility, groupVisibility
	 * or Hidden.
	 */
	public boolean isEnable() {
	
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public int getViewType() {
		return ViewType;
	}

	public void setViewType(int viewType) {
		ViewType = viewType;
	}

	public boolean isVisibility() {
		return visibility;
	}

	public void setVisibility(boolean visibility) {
		this.visibility = visibility;
	}

	public boolean isGroupVisibility() {
		return groupVisibility;
	}

	public void setGroupVisibility(boolean groupVisibility) {
		this.groupVisibility = groupVisibility;
	}

	public String getDefaultValue() {
		return DefaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		DefaultValue = defaultValue;
	}

	/**
	 * Package-private and declared among the methods; it starts false and changes only through
	 * setMainFormField.
	 */
	boolean isMainFormField;// 记录当前字段是不是主表字段

	public boolean isMainFormField() {
		return isMainFormField;
	}

	public void setMainFormField(boolean isMainFormField) {
		this.isMainFormField = isMainFormField;
	}

	public boolean isHidden() {
		return Hidden;
	}

	public void setHidden(boolean hidden) {
		Hidden = hidden;
	}

	public String getTimeZone() {
		return TimeZone;
	}

	public void setTimeZone(String timeZone) {
		TimeZone = timeZone;
	}

	/**
	 * groupPosition and childPosition start at 0, unlike most int settings here, which start at
	 * -1, so an unset position reads as 0.
	 */
	int groupPosition;
	int childPosition;

	public int getGroupPosition() {
		return groupPosition;
	}

	public void setGroupPosition(int groupPosition) {
		this.groupPosition = groupPosition;
	}

	public int getChildPosition() {
		return childPosition;
	}

	public void setChildPosition(int childPosition) {
		this.childPosition = childPosition;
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

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getEntityFormId() {
		return EntityFormId;
	}

	public void setEntityFormId(String entityFormId) {
		EntityFormId = entityFormId;
	}

	public int getControlTypes() {
		return ControlTypes;
	}

	public void setControlTypes(int controlTypes) {
		ControlTypes = controlTypes;
	}

	public String getCaption() {
		return Caption;
	}

	public void setCaption(String caption) {
		Caption = caption;
	}

	/**
	 * Declared among the methods with no initializer, so DataType starts at 0, not -1 like the
	 * other int settings.
	 */
	private int DataType;

	public int getDataType() {
		return DataType;
	}

	public void setDataType(int dataType) {
		DataType = dataType;
	}

	public int getDataLength() {
		return DataLength;
	}

	public void setDataLength(int dataLength) {
		DataLength = dataLength;
	}

	public int getOrderIndex() {
		return OrderIndex;
	}

	public void setOrderIndex(int orderIndex) {
		OrderIndex = orderIndex;
	}

	public String getEmptyText() {
		return EmptyText;
	}

	public void setEmptyText(String emptyText) {
		EmptyText = emptyText;
	}

	public int getDataSourceType() {
		return DataSourceType;
	}

	public void setDataSourceType(int dataSourceType) {
		DataSourceType = dataSourceType;
	}

	public String getDataSource() {
		return DataSource;
	}

	public void setDataSource(String dataSource) {
		DataSource = dataSource;
	}

	public String getFieldName() {
		return FieldName;
	}

	public void setFieldName(String fieldName) {
		FieldName = fieldName;
	}

	public boolean isNullable() {
		return Nullable;
	}

	public void setNullable(boolean nullable) {
		Nullable = nullable;
	}

	public String getValidateExpression() {
		return ValidateExpression;
	}

	public void setValidateExpression(String validateExpression) {
		ValidateExpression = validateExpression;
	}

	public String getGroupName() {
		return GroupName;
	}

	public void setGroupName(String groupName) {
		GroupName = groupName;
	}

	public String getExpression() {
		return Expression;
	}

	public void setExpression(String expression) {
		Expression = expression;
	}

	public int getPassiveAppearanceMode() {
		return PassiveAppearanceMode;
	}

	public void setPassiveAppearanceMode(int passiveAppearanceMode) {
		PassiveAppearanceMode = passiveAppearanceMode;
	}

	public String getPassiveAppearanceController() {
		return PassiveAppearanceController;
	}

	public void setPassiveAppearanceController(
			String passiveAppearanceController) {
		PassiveAppearanceController = passiveAppearanceController;
	}

	public String getPassiveAppearanceRule() {
		return PassiveAppearanceRule;
	}

	public void setPassiveAppearanceRule(String passiveAppearanceRule) {
		PassiveAppearanceRule = passiveAppearanceRule;
	}

	public int getPassiveValueType() {
		return PassiveValueType;
	}

	public void setPassiveValueType(int passiveValueType) {
		PassiveValueType = passiveValueType;
	}

	/**
	 * Returns PassiveValueController, which is declared further down and starts null.
	 */
	public String getPassiveValueController() {
		return PassiveValueController;
	}

	public void setPassiveValueController(String passiveValueController) {
		PassiveValueController = passiveValueController;
	}

	public String getPassiveValueRule() {
		return PassiveValueRule;
	}

	public void setPassiveValueRule(String passiveValueRule) {
		PassiveValueRule = passiveValueRule;
	}

	/**
	 * Declared after its accessors; field order in the class has no effect on how they behave.
	 */
	private String PassiveValueController;

	public String getFormulation() {
		return Formulation;
	}

	public void setFormulation(String formulation) {
		Formulation = formulation;
	}

	public String getAutoCode() {
		return AutoCode;
	}

	public void setAutoCode(String autoCode) {
		AutoCode = autoCode;
	}

	public String getPassiveDataSourceController() {
		return PassiveDataSourceController;
	}

	public void setPassiveDataSourceController(
			String passiveDataSourceController) {
		PassiveDataSourceController = passiveDataSourceController;
	}

	public int getNumType() {
		return NumType;
	}

	public void setNumType(int numType) {
		NumType = numType;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public int getTailDigits() {
		return TailDigits;
	}

	/**
	 * TailDigits keeps whatever value it is given; no range check is applied, so -1 stays possible
	 * after a setter call.
	 */
	public void setTailDigits(int tailDigits) {
		TailDigits = tailDigits;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public int getWidth() {
		return Width;
	}

	public void setWidth(int width) {
		Width = width;
	}

	public String getValidateString() {
		return ValidateString;
	}

	/**
	 * ValidateString is stored as given and is separate from ValidateExpression; neither setter
	 * changes the other.
	 */
	public void setValidateString(String validateString) {
		ValidateString = validateString;
	}

}
