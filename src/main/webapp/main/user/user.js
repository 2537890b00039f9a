// 用户管理各表单的小工具：逻辑层只读参数的第一个值，多选项要合并成一个逗号分隔的值再提交

// 把 form 中名为 box 的复选框的选中值合并成逗号分隔串，写入 target（input 对象）
function joinChecked(form, box, target) {
	var v = [], els = form.elements[box];
	if (els) {
		if (els.length === undefined) els = [els];
		for (var i = 0; i < els.length; i++) if (els[i].checked) v.push(els[i].value);
	}
	target.value = v.join(',');
	return true;
}

// 列表页删除：把列表表单中选中的 id 交给删除表单提交
function delChecked(listForm, delForm, field) {
	joinChecked(listForm, 'id', delForm.elements[field]);
	if (delForm.elements[field].value == '') { alert('请选择要删除的记录'); return; }
	if (confirm('确定删除选中的记录？')) delForm.submit();
}
