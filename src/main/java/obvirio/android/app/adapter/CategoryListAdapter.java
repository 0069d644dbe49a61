/*
 * Feeds an ExpandableListView with a two-level menu. Each CategoryModel in the list is a group,
 * and the entries of its getSubCategories() list are that group's children. A group row shows the
 * category name rendered from HTML. When the group has subcategories it also shows a triangle
 * bitmap rotated to match the expanded or collapsed state. Child rows show the subcategory name.
 */
package obvirio.android.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import privaza.android.baselib.model.CategoryModel;

/**
 * Expandable list adapter for categories and their subcategories
 */
public class CategoryListAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private ArrayList<CategoryModel> categories;

	public CategoryListAdapter(Context context, ArrayList<CategoryModel> arrayList) {
		this.context = context;
		this.categories = arrayList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Needs a non-null subcategory list holding at least childPosition + 1 entries.
		// getChildrenCount reports 0 for a null list, so the list view asks for no children of
		// such a group.
		return categories.get(groupPosition).getSubCategories()
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so the same id repeats across groups; for example, child 0 of
		// every group has id 0.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		CategoryModel item = (CategoryModel) getChild(groupPosition, childPosition);
		String subcategoryTitle = item.getCategory_name();

		LayoutInflater infalInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Child rows reuse convertView when the list hands one back, and inflate a new row only
		// when it is null.
		if (convertView == null) {
			convertView = infalInflater.inflate(
					R.layout.plobal_menu_child_level_item, null);
		}

		TextView txtTitle = (TextView) convertView
				.findViewById(R.id.plobal_child_menu_nav_menu_item_name);
		txtTitle.setText(android.text.Html.fromHtml(subcategoryTitle));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null or empty subcategory list gives 0 children; otherwise the count is the list size.
		int num = 0;

		ArrayList<CategoryModel> subCategoryList = categories.get(groupPosition)
				.getSubCategories();
		if (subCategoryList != null && subCategoryList.size() > 0) {
			num = subCategoryList.size();

		}
		return num;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categories.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// A null category list is treated as empty.
		if (categories != null)
			return categories.size();
		else
			return 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		CategoryModel category = (CategoryModel) getGroup(groupPosition);
		String headerTitle = category.getCategory_name();

		LayoutInflater infalInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is ignored and a new row is inflated on every call. So a group without
		// subcategories shows the arrow as the layout defines it, not a rotation left over from
		// another group.
		convertView = infalInflater.inflate(R.layout.plobal_menu_list_item,
				null);
		ArrayList<CategoryModel> subCategoryList = category.getSubCategories();

		if (subCategoryList != null && subCategoryList.size() > 0) {
			ImageView triangle = (ImageView) convertView
					.findViewById(R.id.plobal_menu_nav_menu_item_arrow_indicator);

			// The triangle resource is decoded and rotated into a new bitmap on each call: 270
			// degrees when the group is expanded, 90 when it is collapsed.
			Bitmap initialBitmap = BitmapFactory.decodeResource(
					context.getResources(),
					R.drawable.plobal_right_triangle_white);
			Bitmap resultImage;
			Matrix matrix = new Matrix();

			if (isExpanded == true) {
				Bitmap bmRotated = initialBitmap;
				matrix.postRotate(270);
				resultImage = Bitmap.createBitmap(bmRotated, 0, 0,
						bmRotated.getWidth(), bmRotated.getHeight(), matrix,
						true);
				triangle.setImageBitmap(resultImage);
			} else {
				Bitmap bmRotated = initialBitmap;
				matrix.postRotate(90);
				resultImage = Bitmap.createBitmap(bmRotated, 0, 0,
						bmRotated.getWidth(), bmRotated.getHeight(), matrix,
						true);
				triangle.setImageBitmap(resultImage);
			}

		}

		TextView tv_headerTitle = (TextView) convertView
				.findViewById(R.id.item_name);
		// An empty or null name leaves the header text at its layout default.
		if (!TextUtils.isEmpty(headerTitle)) {
			tv_headerTitle.setText(android.text.Html.fromHtml(headerTitle));
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row reports itself as selectable.
		return true;
	}
}
