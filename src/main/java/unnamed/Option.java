package unnamed;

import java.util.StringTokenizer;

public class Option implements Printable {
	private String name;
	private char opt;
	private String description;
	private PlaceholderFormatter formatter;

	/**
	 * @param name
	 *            the name
	 * @param description
	 *            a description of filed
	 * @param opt
	 *            a character that must not occur in the name
	 */
	public Option(String name, String description, char opt,
			PlaceholderFormatter formatter) {
		// The name must not be blank and must not contain opt. Otherwise construction fails.
		if (!isValidName(name, opt)) {
			throw new IllegalArgumentException("Illegal option name:" + name);
		}
		this.name = name;
		this.opt = opt;
		this.formatter = formatter;
		setDescription(description);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		if (description != null) {
			// remove line separated chars like \r and \n by stripping description to one line.
			StringTokenizer st = new StringTokenizer(description.trim(), "\n\r");
            StringBuffer sb = new StringBuffer();
            while(st.hasMoreTokens()) {
                   sb.append(st.nextToken());
            }
            this.description = sb.toString();
		} else {
			this.description = description;
		}
	}
	
	@Override
	public String toString() {
		// All formatting is delegated to the formatter given at construction.
		return formatter.format(name, description, opt);
	}
	
	private static boolean isValidName(String name, char oper) {
		return (!name.trim().equals("") && (name.indexOf(oper) < 0));
				
	}
}
