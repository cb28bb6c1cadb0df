package unnamed;

/**
 * Splits a template with exactly three %s into four literal parts and rebuilds strings from them.
 */
public class PlaceholderFormatter {
	private String[] parts = null;

	/**
	 * 
	 * @param template
	 *            The format string. It should contain 3 '%s' separated by
	 *            arbitrary text.
	 * @exception IllegalArgumentException
	 *                The format string does not contain 3 valid format
	 *                specifiers, i.e '%s'.
	 */
	public PlaceholderFormatter(String template) {
		parts = parseTemplate(template);
	}

	/**
	 * Combines the first two input strings to one string by using the one
	 * character delimiter specified by the third argument
	 * 
	 * @param s1
	 *            string 1
	 * @param s2
	 *            string 2
	 * @param delimiter
	 *            the joining character
	 * @return Returns one string represented as 'substitute1$delimiter
	 *         $substitute2' according to the format string
	 */
	public String format(String s1, String s2, char delimiter) {
		// The delimiter fills the second placeholder. E.g. "%s=%s%s;" gives parts "", "=", "",
		// ";", so format("a", "b", ',') returns "a=,b;".
		return parts[0] + s1 + parts[1] + delimiter + parts[2] + s2
				+ parts[3];
	}

	/**
	 * This methods parses the given input string for the occurence of '%s'.
	 * 
	 * @param template
	 *            input string
	 * @return Returns an array of four strings: the parts of the input
	 *         string before, between and after the '%s' placeholders.
	 * @exception IllegalArgumentException
	 *                The format string does not contain 3 valid format
	 *                specifiers, i.e '%s'.
	 */
	private String[] parseTemplate(String template) {
		String[] parts = new String[4];
		int count = 0;
		StringBuffer current = new StringBuffer();
		boolean formatFound = false;

		for (int i = 0; i < template.length(); ++i) {
			switch (template.charAt(i)) {
			case 's':
				if (formatFound) {
					if (count < 4) {
						parts[count] = current.toString();
						++count;
						current = new StringBuffer();
						formatFound = false;
						break;
					} else {
						throw new IllegalArgumentException(
								"Illegal option format. Too many %s placeholders.");
					}
				} else {
					// no need to set formatFound here because it
					// is already false
					current.append("s");
					break;
				}
			// "%%" produces a literal '%'. A single '%' only arms formatFound for the next
			// character.
			case '%':
				if (!formatFound) {
					formatFound = true;
					break;
				} else {
					formatFound = false;
					current.append("%");
					break;
				}
			// A '%' followed by anything other than 's' or '%' throws.
			default:
				if (!formatFound) {
					current.append(template.charAt(i));
					break;
				} else {
					throw new IllegalArgumentException(
							"Illegal option format. Unknown format specifier.");
				}
			}
		}

		if (count != 3)
			throw new IllegalArgumentException(
					"Illegal option format. Not enough %s placeholders.");
		// Text after the last %s becomes parts[3] and may be empty.
		parts[count] = current.toString();

		return parts;
	}
}
