/*
 * Mutable record that carries one purchase event: a tag, status, result code, message, order and
 * product, plus three integer sync counters. String fields start as "" and integers as 0. The
 * constructors differ only in which fields they set. The short form sets the three counters to 0,
 * the copy constructor copies every field, and the empty constructor keeps the defaults.
 */
package com.branozo.jelly.purchase;

public class IAPBIModel {

	private String _tag="";
	public String get_tag() {
		return _tag;
	}
	public void set_tag(String _tag) {
		this._tag = _tag;
	}
	public String get_status() {
		return _status;
	}

	public void set_status(String _status) {
		this._status = _status;
	}

	public int get_code() {
		return _code;
	}

	public void set_code(int _code) {
		this._code = _code;
	}
	public String get_message() {
		return _message;
	}

	public void set_message(String _message) {
		this._message = _message;
	}
	public String get_order() {
		return _order;
	}

	public void set_order(String _order) {
		this._order = _order;
	}
	public String get_product() {
		return _product;
	}

	public void set_product(String _product) {
		this._product = _product;
	}
	public int get_startSync() {
		return _startSync;
	}

	public void set_startSync(int _startSync) {
		this._startSync = _startSync;
	}

	public int get_purchasingSync() {
		return _purchasingSync;
	}

	public void set_purchasingSync(int _purchasingSync) {
		this._purchasingSync = _purchasingSync;
	}

	public int get_resultSync() {
		return _resultSync;
	}

	public void set_resultSync(int _resultSync) {
		this._resultSync = _resultSync;
	}

	/**
	 * Counters for the start, purchasing and result stages; the six-argument constructor sets all
	 * three to 0.
	 */
	private int _startSync=0;
	private int _purchasingSync=0;
	private int _resultSync=0;

	private String _status="";
	private int _code=0;
	
	private String _message="";
	private String _order="";
	private String _product="";
	
	/**
	 * Assigns every argument as given, so null strings passed in replace the "" defaults.
	 */
	public IAPBIModel(String _tag,String _status,int _code,String _message,String _order,String _product,
			int _startSync,int _purchasingSync,int _resultSync)
	{
		this._tag=_tag;
		this._status=_status;
		this._code=_code;
		this._message=_message;
		this._order=_order;
		this._product=_product;
		this._startSync=_startSync;
		this._purchasingSync=_purchasingSync;
		this._resultSync=_resultSync;
	}
	
	public IAPBIModel(String _tag,String _status,int _code,String _message,String _order,String _product)
	{
		this(_tag,_status,_code,_message,_order,_product,0,0,0);
	}
	
	/**
	 * Reads the fields of model directly, so a null model throws NullPointerException. Strings are
	 * shared with model, which is harmless because String is immutable.
	 */
	public IAPBIModel(IAPBIModel model)
	{
		this._tag=model._tag;
		this._status=model._status;
		this._code=model._code;
		this._message=model._message;
		this._order=model._order;
		this._product=model._product;
		this._startSync=model._startSync;
		this._purchasingSync=model._purchasingSync;
		this._resultSync=model._resultSync;
			
	}
	
	public IAPBIModel()
	{
		
	}
}
