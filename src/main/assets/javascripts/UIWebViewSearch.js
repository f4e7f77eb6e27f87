// Called by the tip page: its text for reading aloud, and moving to a section.

// The page's text, one table row a line.
function getText() {
  var rows = document.getElementsByTagName('tr');
  var lines = [];
  for (var i = 0; i < rows.length; i++) {
    lines.push(rows[i].textContent.replace(/\s+/g, ' ').trim());
  }
  return lines.join('\n');
}

// Marks the section whose span has this id, and unmarks the others.
function changefocus(id) {
  var spans = document.querySelectorAll('span[id]');
  for (var i = 0; i < spans.length; i++) {
    spans[i].style.backgroundColor = spans[i].id == id ? '#FFE0B2' : '';
  }
}

// Scrolls the section whose span has this id into view.
function focusSectionWithSpanId(id) {
  var span = document.getElementById(id);
  if (span) {
    span.scrollIntoView();
  }
}
