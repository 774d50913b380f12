// The example page: a heading, a text with a button that changes it, and an image.
var body = avm.create('body', {});
var page = avm.create('div', {parent: body.id});
avm.create('text', {parent: page.id, text: 'Hello from the page', fontSize: '24', fontWeight: 'bold'});
var box = avm.create('div', {parent: page.id});
var count = 0;
var label = avm.create('text', {parent: box.id, text: 'Not clicked yet'});
var button = avm.create('button', {parent: box.id, text: 'Click me'});
button.on('click', function () {
  count++;
  label.set({text: 'Clicked ' + count + ' times'});
  console.log('clicked', count);
});
avm.create('image', {parent: page.id, src: 'logo.png', style: {width: '64', height: '64'}});
console.log('example page ready');
