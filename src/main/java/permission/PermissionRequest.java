/*
 * Holds one group of runtime permissions, plus an optional title, message and icon for the custom
 * dialog. The varargs-only constructor leaves message and title null and the icon 0, which routes
 * the group to a plain system request.
 */
package permission;

public class PermissionRequest {
	private int iconRes;
private String[] permissions;
	private String message;
	private String title;

	public PermissionRequest(String...permissions){
		this.permissions=permissions;
	}
	public PermissionRequest(String title, String message, int iconRes, String...permissions){
		this.title=title;
		this.permissions=permissions;
		this.message=message;
		this.iconRes=iconRes;
	}
	public int getIconRes(){
		return iconRes;
	}
	public String getMessage(){
		return message;
	}
	public String getTitle(){
		return title;
	}
	public String[] getPermissions() {
		return permissions;
	}
}
