/*
 * Holds the settings of one report template as a mutable object graph: a top-level bean with
 * scalar settings and three lists of nested entities for displayed columns, chart configurations
 * and query columns. Every member is a private field reached only through a plain setter and
 * getter pair. There is no constructor logic, validation or derived value, so whatever a caller
 * sets is exactly what is later read back. The nested entity classes are inner (non-static)
 * classes, so each of their instances is bound to an enclosing ReportTplDataBean. Until set,
 * reference fields are null, booleans false and ints 0.
 */
package com.jz.bpm.module.report.entity;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so code that loops over Columns,
 * GraphConfigurations or QueryColumns must set them first or handle null. Field names begin with a
 * capital letter, but the accessors follow JavaBeans naming. Tools that derive properties from
 * accessors therefore see names such as columns or pageSize. Names whose first two letters are
 * capitals, as in isSU or getWFNodeId, keep their case.
 */
public class ReportTplDataBean {

	private String Action;

	private String AggregationTitle;

	private String Aggregator;

	private String BatchProcessorConfiguration;

	private boolean C;

	/**
	 * The element type is the inner class ColumnsEntity, so each element has to be created through
	 * an existing bean, as in bean.new ColumnsEntity().
	 */
	private List<ColumnsEntity> Columns;

	private boolean Control;

	/**
	 * Kept as text and never parsed here, so sorting or comparing creation times needs conversion
	 * by the caller.
	 */
	private String CreateTime;

	private String Creator;

	private String CreatorName;

	private boolean D;

	private String DefaultGroupField;

	private String DefaultRange;

	private boolean Export;

	private boolean ForceFit;

	/**
	 * Elements are the inner class GraphConfigurationsEntity and need an enclosing bean to be
	 * created.
	 */
	private List<GraphConfigurationsEntity> GraphConfigurations;

	private boolean GroupSummary;

	private boolean IsReport;

	/**
	 * The wildcard type applies to KeyFields, LeftAxis, TopAxis and RelatedDataSource. Readers see
	 * their elements only as Object, and nothing but null can be added through these references.
	 * The element types are whatever the setter's caller supplied.
	 */
	private List<?> KeyFields;

	private List<?> LeftAxis;

	private String MainDataSource;

	private String MeasureField;

	private String Name;

	/**
	 * Stored as given with no range check, so a page size of 0 or a negative number reaches every
	 * reader unchanged.
	 */
	private int PageSize;

	/**
	 * Independent of QueryColumns: nothing here sets it from the list's size. A list of 3 entries
	 * can sit beside a count of 0 unless the caller sets both.
	 */
	private int QueryColumnCount;

	/**
	 * Elements are the inner class QueryColumnsEntity, created the same way as ColumnsEntity
	 * through an enclosing bean.
	 */
	private List<QueryColumnsEntity> QueryColumns;

	private boolean R;

	private List<?> RelatedDataSource;

	private int ReportType;

	private boolean SU;

	/**
	 * SortDirection and SortField are free strings. No check ties the sort field to any entry in
	 * Columns.
	 */
	private String SortDirection;

	private String SortField;

	private int Status;

	private String TableMap;

	private List<?> TopAxis;

	private boolean TotalSummary;

	private boolean U;

	private boolean Veto;

	/**
	 * Stores the caller's list itself, not a copy. Later changes to that list show through
	 * getColumns, and passing null leaves the bean without a column list.
	 */
	public void setColumns(List<ColumnsEntity> Columns) {
		this.Columns = Columns;
	}

	public void setD(boolean D) {
		this.D = D;
	}

	public void setC(boolean C) {
		this.C = C;
	}

	public void setBatchProcessorConfiguration(String BatchProcessorConfiguration) {
		this.BatchProcessorConfiguration = BatchProcessorConfiguration;
	}

	public void setControl(boolean Control) {
		this.Control = Control;
	}

	public void setU(boolean U) {
		this.U = U;
	}

	public void setSU(boolean SU) {
		this.SU = SU;
	}

	public void setTopAxis(List<?> TopAxis) {
		this.TopAxis = TopAxis;
	}

	public void setReportType(int ReportType) {
		this.ReportType = ReportType;
	}

	public void setAction(String Action) {
		this.Action = Action;
	}

	public void setR(boolean R) {
		this.R = R;
	}

	public void setSortDirection(String SortDirection) {
		this.SortDirection = SortDirection;
	}

	public void setRelatedDataSource(List<?> RelatedDataSource) {
		this.RelatedDataSource = RelatedDataSource;
	}

	public void setDefaultGroupField(String DefaultGroupField) {
		this.DefaultGroupField = DefaultGroupField;
	}

	public void setForceFit(boolean ForceFit) {
		this.ForceFit = ForceFit;
	}

	public void setSortField(String SortField) {
		this.SortField = SortField;
	}

	public void setTableMap(String TableMap) {
		this.TableMap = TableMap;
	}

	public void setAggregator(String Aggregator) {
		this.Aggregator = Aggregator;
	}

	public void setTotalSummary(boolean TotalSummary) {
		this.TotalSummary = TotalSummary;
	}

	public void setPageSize(int PageSize) {
		this.PageSize = PageSize;
	}

	public void setCreator(String Creator) {
		this.Creator = Creator;
	}

	public void setDefaultRange(String DefaultRange) {
		this.DefaultRange = DefaultRange;
	}

	public void setLeftAxis(List<?> LeftAxis) {
		this.LeftAxis = LeftAxis;
	}

	public void setAggregationTitle(String AggregationTitle) {
		this.AggregationTitle = AggregationTitle;
	}

	public void setGroupSummary(boolean GroupSummary) {
		this.GroupSummary = GroupSummary;
	}

	public void setExport(boolean Export) {
		this.Export = Export;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public void setStatus(int Status) {
		this.Status = Status;
	}

	public void setMeasureField(String MeasureField) {
		this.MeasureField = MeasureField;
	}

	public void setGraphConfigurations(List<GraphConfigurationsEntity> GraphConfigurations) {
		this.GraphConfigurations = GraphConfigurations;
	}

	public void setCreatorName(String CreatorName) {
		this.CreatorName = CreatorName;
	}

	public void setVeto(boolean Veto) {
		this.Veto = Veto;
	}

	public void setIsReport(boolean IsReport) {
		this.IsReport = IsReport;
	}

	public void setQueryColumns(List<QueryColumnsEntity> QueryColumns) {
		this.QueryColumns = QueryColumns;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public void setQueryColumnCount(int QueryColumnCount) {
		this.QueryColumnCount = QueryColumnCount;
	}

	public void setMainDataSource(String MainDataSource) {
		this.MainDataSource = MainDataSource;
	}

	public void setKeyFields(List<?> KeyFields) {
		this.KeyFields = KeyFields;
	}

	/**
	 * Returns the stored reference, so adding to or removing from the result changes this bean's
	 * columns directly.
	 */
	public List<ColumnsEntity> getColumns() {
		return Columns;
	}

	public boolean isD() {
		return D;
	}

	public boolean isC() {
		return C;
	}

	public String getBatchProcessorConfiguration() {
		return BatchProcessorConfiguration;
	}

	public boolean isControl() {
		return Control;
	}

	public boolean isU() {
		return U;
	}

	public boolean isSU() {
		return SU;
	}

	public List<?> getTopAxis() {
		return TopAxis;
	}

	public int getReportType() {
		return ReportType;
	}

	public String getAction() {
		return Action;
	}

	public boolean isR() {
		return R;
	}

	public String getSortDirection() {
		return SortDirection;
	}

	public List<?> getRelatedDataSource() {
		return RelatedDataSource;
	}

	public String getDefaultGroupField() {
		return DefaultGroupField;
	}

	public boolean isForceFit() {
		return ForceFit;
	}

	public String getSortField() {
		return SortField;
	}

	public String getTableMap() {
		return TableMap;
	}

	public String getAggregator() {
		return Aggregator;
	}

	public boolean isTotalSummary() {
		return TotalSummary;
	}

	public int getPageSize() {
		return PageSize;
	}

	public String getCreator() {
		return Creator;
	}

	public String getDefaultRange() {
		return DefaultRange;
	}

	public List<?> getLeftAxis() {
		return LeftAxis;
	}

	public String getAggregationTitle() {
		return AggregationTitle;
	}

	public boolean isGroupSummary() {
		return GroupSummary;
	}

	public boolean isExport() {
		return Export;
	}

	public String getName() {
		return Name;
	}

	public int getStatus() {
		return Status;
	}

	public String getMeasureField() {
		return MeasureField;
	}

	public List<GraphConfigurationsEntity> getGraphConfigurations() {
		return GraphConfigurations;
	}

	public String getCreatorName() {
		return CreatorName;
	}

	public boolean isVeto() {
		return Veto;
	}

	/**
	 * The boolean IsReport gets the accessor isIsReport under the is-prefix rule for boolean
	 * getters. Property tools therefore derive the name isReport from it.
	 */
	public boolean isIsReport() {
		return IsReport;
	}

	public List<QueryColumnsEntity> getQueryColumns() {
		return QueryColumns;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	/**
	 * Returns only the stored count, which can differ from getQueryColumns().size(), since neither
	 * setter updates the other.
	 */
	public int getQueryColumnCount() {
		return QueryColumnCount;
	}

	public String getMainDataSource() {
		return MainDataSource;
	}

	public List<?> getKeyFields() {
		return KeyFields;
	}
	/**
	 * One displayed column. Its implicit constructor takes the enclosing bean as a hidden
	 * argument, so there is no true no-argument constructor. Code that builds instances by
	 * reflection must supply an outer instance.
	 */
	public class ColumnsEntity{

		private String Action;

		private boolean C;

		private String Color;

		/**
		 * An int with no minimum enforced; an unset width reads as 0.
		 */
		private int ColumnWidth;

		private boolean Control;

		private boolean D;

		/**
		 * DataType and NumType are bare ints. Nothing in this class maps them to named values or
		 * restricts their range.
		 */
		private int DataType;

		private boolean Export;

		private String FieldId;

		private String FieldMap;

		private String FormId;

		private String Formulation;

		private String Header;

		/**
		 * Text rather than a boolean, unlike IsDate and IsPicture, so any true/false test on it
		 * needs parsing by the caller.
		 */
		private String Hidden;

		private String Id;

		private boolean IsAddress;

		private boolean IsDate;

		private boolean IsFormulation;

		private boolean IsOperateTime;

		private boolean IsOperator;

		private boolean IsPicture;

		private String Level;

		private int NumType;

		/**
		 * Nothing here sorts by this value. A column's position in the Columns list and its
		 * OrderIndex can disagree unless the caller keeps them aligned.
		 */
		private int OrderIndex;

		private boolean R;

		/**
		 * A plain string. The outer bean holds no id field, so nothing checks that this matches
		 * the enclosing template.
		 */
		private String ReportTplId;

		private boolean SU;

		private String Summary;

		/**
		 * An int here but a String in QueryColumnsEntity. Copying across needs conversion, for
		 * example String.valueOf(2) gives "2".
		 */
		private int TailDigits;

		private String TimeZone;

		private boolean U;

		private String Unit;

		private boolean Veto;

		private String WFNodeId;

		private String WFTplId;

		public void setD(boolean D) {
			this.D = D;
		}

		public void setDataType(int DataType) {
			this.DataType = DataType;
		}

		public void setIsDate(boolean IsDate) {
			this.IsDate = IsDate;
		}

		public void setC(boolean C) {
			this.C = C;
		}

		public void setNumType(int NumType) {
			this.NumType = NumType;
		}

		public void setIsPicture(boolean IsPicture) {
			this.IsPicture = IsPicture;
		}

		public void setUnit(String Unit) {
			this.Unit = Unit;
		}

		public void setControl(boolean Control) {
			this.Control = Control;
		}

		public void setFormId(String FormId) {
			this.FormId = FormId;
		}

		public void setWFNodeId(String WFNodeId) {
			this.WFNodeId = WFNodeId;
		}

		public void setU(boolean U) {
			this.U = U;
		}

		public void setSU(boolean SU) {
			this.SU = SU;
		}

		public void setAction(String Action) {
			this.Action = Action;
		}

		public void setHeader(String Header) {
			this.Header = Header;
		}

		public void setR(boolean R) {
			this.R = R;
		}

		public void setIsOperateTime(boolean IsOperateTime) {
			this.IsOperateTime = IsOperateTime;
		}

		public void setTimeZone(String TimeZone) {
			this.TimeZone = TimeZone;
		}

		public void setIsOperator(boolean IsOperator) {
			this.IsOperator = IsOperator;
		}

		public void setTailDigits(int TailDigits) {
			this.TailDigits = TailDigits;
		}

		public void setFieldId(String FieldId) {
			this.FieldId = FieldId;
		}

		public void setFieldMap(String FieldMap) {
			this.FieldMap = FieldMap;
		}

		public void setReportTplId(String ReportTplId) {
			this.ReportTplId = ReportTplId;
		}

		public void setHidden(String Hidden) {
			this.Hidden = Hidden;
		}

		public void setIsAddress(boolean IsAddress) {
			this.IsAddress = IsAddress;
		}

		public void setWFTplId(String WFTplId) {
			this.WFTplId = WFTplId;
		}

		public void setExport(boolean Export) {
			this.Export = Export;
		}

		public void setSummary(String Summary) {
			this.Summary = Summary;
		}

		public void setColor(String Color) {
			this.Color = Color;
		}

		public void setFormulation(String Formulation) {
			this.Formulation = Formulation;
		}

		public void setVeto(boolean Veto) {
			this.Veto = Veto;
		}

		public void setOrderIndex(int OrderIndex) {
			this.OrderIndex = OrderIndex;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public void setLevel(String Level) {
			this.Level = Level;
		}

		public void setColumnWidth(int ColumnWidth) {
			this.ColumnWidth = ColumnWidth;
		}

		public void setIsFormulation(boolean IsFormulation) {
			this.IsFormulation = IsFormulation;
		}

		public boolean isD() {
			return D;
		}

		public int getDataType() {
			return DataType;
		}

		/**
		 * Follows the same is-prefix naming as isIsReport, so property tools see isDate.
		 */
		public boolean isIsDate() {
			return IsDate;
		}

		public boolean isC() {
			return C;
		}

		public int getNumType() {
			return NumType;
		}

		public boolean isIsPicture() {
			return IsPicture;
		}

		public String getUnit() {
			return Unit;
		}

		public boolean isControl() {
			return Control;
		}

		public String getFormId() {
			return FormId;
		}

		public String getWFNodeId() {
			return WFNodeId;
		}

		public boolean isU() {
			return U;
		}

		public boolean isSU() {
			return SU;
		}

		public String getAction() {
			return Action;
		}

		public String getHeader() {
			return Header;
		}

		public boolean isR() {
			return R;
		}

		public boolean isIsOperateTime() {
			return IsOperateTime;
		}

		public String getTimeZone() {
			return TimeZone;
		}

		public boolean isIsOperator() {
			return IsOperator;
		}

		public int getTailDigits() {
			return TailDigits;
		}

		public String getFieldId() {
			return FieldId;
		}

		public String getFieldMap() {
			return FieldMap;
		}

		public String getReportTplId() {
			return ReportTplId;
		}

		public String getHidden() {
			return Hidden;
		}

		public boolean isIsAddress() {
			return IsAddress;
		}

		public String getWFTplId() {
			return WFTplId;
		}

		public boolean isExport() {
			return Export;
		}

		public String getSummary() {
			return Summary;
		}

		public String getColor() {
			return Color;
		}

		public String getFormulation() {
			return Formulation;
		}

		public boolean isVeto() {
			return Veto;
		}

		public int getOrderIndex() {
			return OrderIndex;
		}

		public String getId() {
			return Id;
		}

		public String getLevel() {
			return Level;
		}

		public int getColumnWidth() {
			return ColumnWidth;
		}

		public boolean isIsFormulation() {
			return IsFormulation;
		}

	}

	/**
	 * One chart configuration. Like ColumnsEntity it is an inner class, created as bean.new
	 * GraphConfigurationsEntity().
	 */
	public class GraphConfigurationsEntity {

		private String Action;

		private boolean C;

		private String CategoryField;

		private String CategoryOrderRule;

		/**
		 * A single String, so any structure inside it is left to its readers to parse.
		 */
		private String ChartDatas;

		private boolean Control;

		private boolean D;

		private boolean DisplayGrid;

		private boolean Export;

		/**
		 * GraphType and PolarizeType are ints with no mapping in this class; unset values read as
		 * 0.
		 */
		private int GraphType;

		private String Id;

		/**
		 * Nothing in this class sorts GraphConfigurations by this index.
		 */
		private int OrderIndex;

		private int PolarizeType;

		private boolean R;

		private String ReportTplId;

		private boolean SU;

		private String SubTitle;

		private String Title;

		private boolean U;

		private boolean Veto;

		public void setD(boolean D) {
			this.D = D;
		}

		public void setGraphType(int GraphType) {
			this.GraphType = GraphType;
		}

		public void setReportTplId(String ReportTplId) {
			this.ReportTplId = ReportTplId;
		}

		public void setC(boolean C) {
			this.C = C;
		}

		public void setDisplayGrid(boolean DisplayGrid) {
			this.DisplayGrid = DisplayGrid;
		}

		public void setExport(boolean Export) {
			this.Export = Export;
		}

		public void setTitle(String Title) {
			this.Title = Title;
		}

		public void setControl(boolean Control) {
			this.Control = Control;
		}

		public void setPolarizeType(int PolarizeType) {
			this.PolarizeType = PolarizeType;
		}

		public void setSU(boolean SU) {
			this.SU = SU;
		}

		public void setU(boolean U) {
			this.U = U;
		}

		public void setCategoryOrderRule(String CategoryOrderRule) {
			this.CategoryOrderRule = CategoryOrderRule;
		}

		public void setAction(String Action) {
			this.Action = Action;
		}

		public void setVeto(boolean Veto) {
			this.Veto = Veto;
		}

		public void setOrderIndex(int OrderIndex) {
			this.OrderIndex = OrderIndex;
		}

		public void setR(boolean R) {
			this.R = R;
		}

		public void setSubTitle(String SubTitle) {
			this.SubTitle = SubTitle;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public void setCategoryField(String CategoryField) {
			this.CategoryField = CategoryField;
		}

		public void setChartDatas(String ChartDatas) {
			this.ChartDatas = ChartDatas;
		}

		public boolean isD() {
			return D;
		}

		public int getGraphType() {
			return GraphType;
		}

		public String getReportTplId() {
			return ReportTplId;
		}

		public boolean isC() {
			return C;
		}

		public boolean isDisplayGrid() {
			return DisplayGrid;
		}

		public boolean isExport() {
			return Export;
		}

		public String getTitle() {
			return Title;
		}

		public boolean isControl() {
			return Control;
		}

		public int getPolarizeType() {
			return PolarizeType;
		}

		public boolean isSU() {
			return SU;
		}

		public boolean isU() {
			return U;
		}

		public String getCategoryOrderRule() {
			return CategoryOrderRule;
		}

		public String getAction() {
			return Action;
		}

		public boolean isVeto() {
			return Veto;
		}

		public int getOrderIndex() {
			return OrderIndex;
		}

		public boolean isR() {
			return R;
		}

		public String getSubTitle() {
			return SubTitle;
		}

		public String getId() {
			return Id;
		}

		public String getCategoryField() {
			return CategoryField;
		}

		public String getChartDatas() {
			return ChartDatas;
		}

	}

	/**
	 * One query condition column. It shares many field names with ColumnsEntity but is a separate
	 * class with no common supertype. One can't stand in for the other, and copying between them
	 * goes field by field.
	 */
	public class QueryColumnsEntity{

		private String Action;

		private boolean C;

		private boolean Control;

		private boolean D;

		private int DataType;

		private String DatetimeQueryField;

		private String DefaultOperator;

		/**
		 * Kept as text whatever DataType says; no conversion to the column's type happens here.
		 */
		private String DefaultValue;

		private boolean Export;

		private String FieldId;

		private String FieldMap;

		private String FormId;

		private String Header;

		private String Id;

		private boolean IsAddress;

		private boolean IsDate;

		private boolean IsDefaultTimeCondition;

		private boolean IsLock;

		/**
		 * IsOperateTime and IsOperator are Strings here but booleans in ColumnsEntity. Moving a
		 * value across needs conversion: Boolean.parseBoolean("true") gives true, and any other
		 * text, including null, gives false.
		 */
		private String IsOperateTime;

		private String IsOperator;

		private boolean IsPopular;

		private String Level;

		/**
		 * A String here but an int in ColumnsEntity. Integer.parseInt("3") gives 3, but null or
		 * non-digit text throws NumberFormatException.
		 */
		private String NumType;

		/**
		 * One String, not a list; no splitting into separate operators happens in this class.
		 */
		private String OperatorList;

		private int OrderIndex;

		private boolean R;

		private String ReportTplId;

		private boolean SU;

		private boolean ShowOperator;

		private String Summary;

		/**
		 * A String here while ColumnsEntity keeps digits as an int. A value such as "2" needs
		 * Integer.parseInt before it can be copied there.
		 */
		private String TailDigits;

		private String TimeZone;

		private boolean U;

		private String Unit;

		private boolean Veto;

		private String WFNodeId;

		private String WFTplId;

		public void setD(boolean D) {
			this.D = D;
		}

		public void setDataType(int DataType) {
			this.DataType = DataType;
		}

		public void setIsDate(boolean IsDate) {
			this.IsDate = IsDate;
		}

		public void setC(boolean C) {
			this.C = C;
		}

		/**
		 * Takes a String, while ColumnsEntity.setNumType takes an int, so the same variable can't
		 * feed both setters without conversion.
		 */
		public void setNumType(String NumType) {
			this.NumType = NumType;
		}

		public void setDefaultValue(String DefaultValue) {
			this.DefaultValue = DefaultValue;
		}

		public void setUnit(String Unit) {
			this.Unit = Unit;
		}

		public void setControl(boolean Control) {
			this.Control = Control;
		}

		public void setFormId(String FormId) {
			this.FormId = FormId;
		}

		public void setWFNodeId(String WFNodeId) {
			this.WFNodeId = WFNodeId;
		}

		public void setIsDefaultTimeCondition(boolean IsDefaultTimeCondition) {
			this.IsDefaultTimeCondition = IsDefaultTimeCondition;
		}

		public void setU(boolean U) {
			this.U = U;
		}

		public void setSU(boolean SU) {
			this.SU = SU;
		}

		public void setDefaultOperator(String DefaultOperator) {
			this.DefaultOperator = DefaultOperator;
		}

		public void setAction(String Action) {
			this.Action = Action;
		}

		public void setHeader(String Header) {
			this.Header = Header;
		}

		public void setIsPopular(boolean IsPopular) {
			this.IsPopular = IsPopular;
		}

		public void setDatetimeQueryField(String DatetimeQueryField) {
			this.DatetimeQueryField = DatetimeQueryField;
		}

		public void setR(boolean R) {
			this.R = R;
		}

		/**
		 * Accepts any text, including null, with no check that it reads as a boolean.
		 */
		public void setIsOperateTime(String IsOperateTime) {
			this.IsOperateTime = IsOperateTime;
		}

		public void setTimeZone(String TimeZone) {
			this.TimeZone = TimeZone;
		}

		public void setIsOperator(String IsOperator) {
			this.IsOperator = IsOperator;
		}

		public void setFieldId(String FieldId) {
			this.FieldId = FieldId;
		}

		public void setTailDigits(String TailDigits) {
			this.TailDigits = TailDigits;
		}

		public void setReportTplId(String ReportTplId) {
			this.ReportTplId = ReportTplId;
		}

		public void setFieldMap(String FieldMap) {
			this.FieldMap = FieldMap;
		}

		public void setOperatorList(String OperatorList) {
			this.OperatorList = OperatorList;
		}

		public void setIsAddress(boolean IsAddress) {
			this.IsAddress = IsAddress;
		}

		public void setWFTplId(String WFTplId) {
			this.WFTplId = WFTplId;
		}

		public void setExport(boolean Export) {
			this.Export = Export;
		}

		public void setSummary(String Summary) {
			this.Summary = Summary;
		}

		public void setShowOperator(boolean ShowOperator) {
			this.ShowOperator = ShowOperator;
		}

		public void setVeto(boolean Veto) {
			this.Veto = Veto;
		}

		public void setOrderIndex(int OrderIndex) {
			this.OrderIndex = OrderIndex;
		}

		public void setIsLock(boolean IsLock) {
			this.IsLock = IsLock;
		}

		public void setId(String Id) {
			this.Id = Id;
		}

		public void setLevel(String Level) {
			this.Level = Level;
		}

		public boolean isD() {
			return D;
		}

		public int getDataType() {
			return DataType;
		}

		public boolean isIsDate() {
			return IsDate;
		}

		public boolean isC() {
			return C;
		}

		public String getNumType() {
			return NumType;
		}

		public String getDefaultValue() {
			return DefaultValue;
		}

		public String getUnit() {
			return Unit;
		}

		public boolean isControl() {
			return Control;
		}

		public String getFormId() {
			return FormId;
		}

		public String getWFNodeId() {
			return WFNodeId;
		}

		public boolean isIsDefaultTimeCondition() {
			return IsDefaultTimeCondition;
		}

		public boolean isU() {
			return U;
		}

		public boolean isSU() {
			return SU;
		}

		public String getDefaultOperator() {
			return DefaultOperator;
		}

		public String getAction() {
			return Action;
		}

		public String getHeader() {
			return Header;
		}

		public boolean isIsPopular() {
			return IsPopular;
		}

		public String getDatetimeQueryField() {
			return DatetimeQueryField;
		}

		public boolean isR() {
			return R;
		}

		/**
		 * Returns null when never set, not false as the boolean field of the same name in
		 * ColumnsEntity would.
		 */
		public String getIsOperateTime() {
			return IsOperateTime;
		}

		public String getTimeZone() {
			return TimeZone;
		}

		/**
		 * Like getIsOperateTime, this returns the raw String and null when unset.
		 */
		public String getIsOperator() {
			return IsOperator;
		}

		public String getFieldId() {
			return FieldId;
		}

		public String getTailDigits() {
			return TailDigits;
		}

		public String getReportTplId() {
			return ReportTplId;
		}

		public String getFieldMap() {
			return FieldMap;
		}

		public String getOperatorList() {
			return OperatorList;
		}

		public boolean isIsAddress() {
			return IsAddress;
		}

		public String getWFTplId() {
			return WFTplId;
		}

		public boolean isExport() {
			return Export;
		}

		public String getSummary() {
			return Summary;
		}

		public boolean isShowOperator() {
			return ShowOperator;
		}

		public boolean isVeto() {
			return Veto;
		}

		public int getOrderIndex() {
			return OrderIndex;
		}

		/**
		 * Reads false until setIsLock(true) is called, since no other code here changes it.
		 */
		public boolean isIsLock() {
			return IsLock;
		}

		public String getId() {
			return Id;
		}

		public String getLevel() {
			return Level;
		}

	}

}
