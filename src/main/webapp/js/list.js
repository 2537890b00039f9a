/* 列表页面（ListTable、HTMLDefault、Pages 及资源视图生成的HTML）调用的脚本函数 */

// 表单中选中的 name="id" 复选框的值，以逗号分隔
function checkedIds(form) {
	var ids = [];
	for (var i = 0; i < form.elements.length; i++) {
		var el = form.elements[i];
		if (el.name == 'id' && el.type == 'checkbox' && el.checked) ids.push(el.value);
	}
	return ids.join(',');
}

// 按钮操作：is.query 提交查询表单，其他操作设置 funcname、funclable、ids 后提交列表表单
function doOption(form, funcname, id, no, label) {
	if (!form) return;
	if (funcname == 'is.query') { form.submit(); return; }
	var ids = (id != null && id !== '') ? String(id) : checkedIds(form);
	if (funcname != 'is.add' && ids == '') { alert('请选择记录'); return; }
	if (funcname == 'is.delete' && !confirm('确定' + (label || '删除') + '选中的记录？')) return;
	form.funcname.value = funcname;
	form.funclable.value = label || '';
	form.ids.value = ids;
	if (form.idname && form[form.idname.value]) form[form.idname.value].value = ids;
	form.submit();
}

// 全选/全不选
function checkAll(form) {
	var all = form.elements['is.checkbox'];
	for (var i = 0; i < form.elements.length; i++) {
		var el = form.elements[i];
		if (el.name == 'id' && el.type == 'checkbox') el.checked = all.checked;
	}
}

// 显示/隐藏高级查询
function showQueDetail(show) {
	var div = document.getElementById('div_quedetail');
	if (div) div.style.display = show ? 'block' : 'none';
}

// 分页
function goPage(n) {
	document.pageForm.currpage.value = n;
	document.pageForm.submit();
}
function checkCurrpage() {
	if (/^[1-9][0-9]*$/.test(document.pageForm.currpage.value)) return true;
	alert('请输入正确的页码');
	return false;
}
function setPageNum() {
	document._pageForm_.submit();
}

// 按钮鼠标效果
function doMouse(el, name, cls, act) {
	el.className = act == 'over' ? cls + '_over' : cls;
}

// 预览
function funcPrv(url, name, filename) {
	window.open(url, '_blank');
}

// 说明（style：4 图片，6 附件）
function funDesc(id, style) {
	window.open('desc.jsp?i_id=' + encodeURIComponent(id) + '&style=' + style, '_blank');
}

// 编辑分类
function funEdit(id, formName) {
	doOption(document.forms[formName], 'is.update', id, '', '编辑');
}

// 选择器：点击标题时选中该行
function setIDChecked(formName, filename, path, name) {
	var form = document.forms[formName];
	for (var i = 0; i < form.elements.length; i++) {
		var el = form.elements[i];
		if (el.name == 'id' && el.type == 'checkbox') el.checked = (el.value == filename);
	}
	funClick(path, filename, null);
}

// 选择器：记下选中的文件，有打开者时交给它的 setPicture(url)
function funClick(path, name, el) {
	if (el && !el.checked) return;
	if (el) name = el.value;
	window.chosenPicture = path + name;
	if (window.opener && window.opener.setPicture) window.opener.setPicture(path + name);
}

// 切换类别：同名的类别下拉框保持一致后提交查询表单
function loadSrc(select, type) {
	var form = select.form;
	for (var i = 0; i < form.elements.length; i++) {
		if (form.elements[i].name == select.name) form.elements[i].value = select.value;
	}
	form.submit();
}
function changeClass(select, type) {
	loadSrc(select, type);
}

// 日期输入（yyyy-MM-dd）
function popUpCalendarDlg(field, n, contextPath) {
	var v = prompt('日期（yyyy-MM-dd）', field.value);
	if (v != null) field.value = v;
}
